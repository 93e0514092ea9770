#ifndef CLAMP_H
#define CLAMP_H

/* Reached only through the include folder. */
int clamp(int value, int low, int high);

#endif
