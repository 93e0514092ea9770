#include <stdio.h>
#include "meter.h"

int main(void)
{
	int total = meter_add(0, meter_scale(3, 4));
	printf("%d\n", total);
	return 0;
}
