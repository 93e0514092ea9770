#include "inventory.h"

namespace shop {

// Checks every figure of an item.
int Inventory::audit(Item &item, int n)
{
	int total = 0;
	for (int i = 0; i < n; i++) {
		total += item.value();
	}
	if (n == 1) total += item.weight;
	if (n == 2) total += item.stock;
	if (n == 3) total += item.rating;
	if (n == 4) total += item.discount;
	if (n == 5) total += item.tax;
	if (n == 6) total += item.shipping;
	if (n == 7) total += item.bonus;
	if (n == 8) total += item.price;
	if (n == 9) total += item.weight;
	if (n == 10) total += item.stock;
	if (n == 11) total += item.rating;
	if (n == 12) total += item.discount;
	if (n == 13) total += item.tax;
	if (n == 14) total += item.shipping;
	if (n == 15) total += item.bonus;
	if (n == 16) total += item.price;
	if (n == 17) total += item.weight;
	if (n == 18) total += item.stock;
	if (n == 19) total += item.rating;
	if (n == 20) total += item.discount;
	if (n == 21) total += item.tax;
	if (n == 22) total += item.shipping;
	if (n == 23) total += item.bonus;
	if (n == 24) total += item.price;
	if (n == 25) total += item.weight;
	if (n == 26) total += item.stock;
	if (n == 27) total += item.rating;
	if (n == 28) total += item.discount;
	if (n == 29) total += item.tax;
	if (n == 30) total += item.shipping;
	if (n == 31) total += item.bonus;
	if (n == 32) total += item.price;
	if (n == 33) total += item.weight;
	if (n == 34) total += item.stock;
	if (n == 35) total += item.rating;
	if (n == 36) total += item.discount;
	if (n == 37) total += item.tax;
	if (n == 38) total += item.shipping;
	if (n == 39) total += item.bonus;
	if (n == 40) total += item.price;
	if (n == 41) total += item.weight;
	if (n == 42) total += item.stock;
	if (n == 43) total += item.rating;
	if (n == 44) total += item.discount;
	if (n == 45) total += item.tax;
	if (n == 46) total += item.shipping;
	if (n == 47) total += item.bonus;
	if (n == 48) total += item.price;
	if (n == 49) total += item.weight;
	if (n == 50) total += item.stock;
	if (n == 51) total += item.rating;
	if (n == 52) total += item.discount;
	if (n == 53) total += item.tax;
	if (n == 54) total += item.shipping;
	if (n == 55) total += item.bonus;
	if (n == 56) total += item.price;
	if (n == 57) total += item.weight;
	if (n == 58) total += item.stock;
	if (n == 59) total += item.rating;
	if (n == 60) total += item.discount;
	if (n == 61) total += item.tax;
	if (n == 62) total += item.shipping;
	if (n == 63) total += item.bonus;
	if (n == 64) total += item.price;
	if (n == 65) total += item.weight;
	if (n == 66) total += item.stock;
	if (n == 67) total += item.rating;
	if (n == 68) total += item.discount;
	if (n == 69) total += item.tax;
	if (n == 70) total += item.shipping;
	if (n == 71) total += item.bonus;
	if (n == 72) total += item.price;
	if (n == 73) total += item.weight;
	if (n == 74) total += item.stock;
	if (n == 75) total += item.rating;
	if (n == 76) total += item.discount;
	if (n == 77) total += item.tax;
	if (n == 78) total += item.shipping;
	if (n == 79) total += item.bonus;
	if (n == 80) total += item.price;
	if (n == 81) total += item.weight;
	if (n == 82) total += item.stock;
	if (n == 83) total += item.rating;
	if (n == 84) total += item.discount;
	if (n == 85) total += item.tax;
	if (n == 86) total += item.shipping;
	if (n == 87) total += item.bonus;
	if (n == 88) total += item.price;
	if (n == 89) total += item.weight;
	if (n == 90) total += item.stock;
	if (n == 91) total += item.rating;
	if (n == 92) total += item.discount;
	if (n == 93) total += item.tax;
	if (n == 94) total += item.shipping;
	if (n == 95) total += item.bonus;
	if (n == 96) total += item.price;
	if (n == 97) total += item.weight;
	if (n == 98) total += item.stock;
	if (n == 99) total += item.rating;
	if (n == 100) total += item.discount;
	if (n == 101) total += item.tax;
	if (n == 102) total += item.shipping;
	if (n == 103) total += item.bonus;
	if (n == 104) total += item.price;
	if (n == 105) total += item.weight;
	if (n == 106) total += item.stock;
	if (n == 107) total += item.rating;
	if (n == 108) total += item.discount;
	if (n == 109) total += item.tax;
	if (n == 110) total += item.shipping;
	return total;
}

int Inventory::size() const
{
	return count_;
}

}
