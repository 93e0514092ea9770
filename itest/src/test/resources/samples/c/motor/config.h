#ifndef CONFIG_H
#define CONFIG_H

extern int speed;
extern int depth;
extern int width;
extern int height;
extern int mode;
extern int level;
extern int limit;
extern int scale;

int config_total(void);

#endif
