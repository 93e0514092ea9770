#include "meter.h"

int meter_add(int total, int value)
{
	return total + value;
}

int meter_scale(int value, int factor)
{
	return value * factor;
}
