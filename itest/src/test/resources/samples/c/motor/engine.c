#include "config.h"
#include <clamp.h>

/* Runs the whole computation.
 * Every step reads the shared settings;
 * it is long on purpose. */
int process(int n)
{
	int total = 0;
	int i;
	for (i = 0; i < n; i++) {
		while (total < limit) {
			if (mode > 0) {
				total += speed;
			}
			total++;
		}
	}
	if (n == 1) total += depth;
	if (n == 2) total += width;
	if (n == 3) total += height;
	if (n == 4) total += mode;
	if (n == 5) total += level;
	if (n == 6) total += limit;
	if (n == 7) total += scale;
	if (n == 8) total += speed;
	if (n == 9) total += depth;
	if (n == 10) total += width;
	if (n == 11) total += height;
	if (n == 12) total += mode;
	if (n == 13) total += level;
	if (n == 14) total += limit;
	if (n == 15) total += scale;
	if (n == 16) total += speed;
	if (n == 17) total += depth;
	if (n == 18) total += width;
	if (n == 19) total += height;
	if (n == 20) total += mode;
	if (n == 21) total += level;
	if (n == 22) total += limit;
	if (n == 23) total += scale;
	if (n == 24) total += speed;
	if (n == 25) total += depth;
	if (n == 26) total += width;
	if (n == 27) total += height;
	if (n == 28) total += mode;
	if (n == 29) total += level;
	if (n == 30) total += limit;
	if (n == 31) total += scale;
	if (n == 32) total += speed;
	if (n == 33) total += depth;
	if (n == 34) total += width;
	if (n == 35) total += height;
	if (n == 36) total += mode;
	if (n == 37) total += level;
	if (n == 38) total += limit;
	if (n == 39) total += scale;
	if (n == 40) total += speed;
	if (n == 41) total += depth;
	if (n == 42) total += width;
	if (n == 43) total += height;
	if (n == 44) total += mode;
	if (n == 45) total += level;
	if (n == 46) total += limit;
	if (n == 47) total += scale;
	if (n == 48) total += speed;
	if (n == 49) total += depth;
	if (n == 50) total += width;
	if (n == 51) total += height;
	if (n == 52) total += mode;
	if (n == 53) total += level;
	if (n == 54) total += limit;
	if (n == 55) total += scale;
	if (n == 56) total += speed;
	if (n == 57) total += depth;
	if (n == 58) total += width;
	if (n == 59) total += height;
	if (n == 60) total += mode;
	if (n == 61) total += level;
	if (n == 62) total += limit;
	if (n == 63) total += scale;
	if (n == 64) total += speed;
	if (n == 65) total += depth;
	if (n == 66) total += width;
	if (n == 67) total += height;
	if (n == 68) total += mode;
	if (n == 69) total += level;
	if (n == 70) total += limit;
	if (n == 71) total += scale;
	if (n == 72) total += speed;
	if (n == 73) total += depth;
	if (n == 74) total += width;
	if (n == 75) total += height;
	if (n == 76) total += mode;
	if (n == 77) total += level;
	if (n == 78) total += limit;
	if (n == 79) total += scale;
	if (n == 80) total += speed;
	if (n == 81) total += depth;
	if (n == 82) total += width;
	if (n == 83) total += height;
	if (n == 84) total += mode;
	if (n == 85) total += level;
	if (n == 86) total += limit;
	if (n == 87) total += scale;
	if (n == 88) total += speed;
	if (n == 89) total += depth;
	if (n == 90) total += width;
	if (n == 91) total += height;
	if (n == 92) total += mode;
	if (n == 93) total += level;
	if (n == 94) total += limit;
	if (n == 95) total += scale;
	if (n == 96) total += speed;
	if (n == 97) total += depth;
	if (n == 98) total += width;
	if (n == 99) total += height;
	if (n == 100) total += mode;
	if (n == 101) total += level;
	if (n == 102) total += limit;
	if (n == 103) total += scale;
	if (n == 104) total += speed;
	if (n == 105) total += depth;
	if (n == 106) total += width;
	if (n == 107) total += height;
	if (n == 108) total += mode;
	if (n == 109) total += level;
	if (n == 110) total += limit;
	return clamp(total, 0, config_total());
}

int reset(void)
{
	mode = 0;
	return mode;
}
