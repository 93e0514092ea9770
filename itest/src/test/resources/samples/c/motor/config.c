#include "config.h"

int speed;
int depth;
int width;
int height;
int mode;
int level;
int limit;
int scale;

int config_total(void)
{
	return speed + depth;
}
