#ifndef INVENTORY_H
#define INVENTORY_H

#include "item.h"

namespace shop {

class Inventory {
public:
	int audit(Item &item, int n);
	int size() const;
private:
	int count_;
};

}

#endif
