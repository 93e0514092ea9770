#include "item.h"

namespace shop {

int Item::value() const
{
	return price - discount;
}

}
