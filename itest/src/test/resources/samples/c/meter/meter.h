#ifndef METER_H
#define METER_H

int meter_add(int total, int value);
int meter_scale(int value, int factor);

#endif
