#ifndef ITEM_H
#define ITEM_H

namespace shop {

class Product {
public:
	virtual ~Product() {}
	virtual int value() const = 0;
};

class Item : public Product {
public:
	int price;
	int weight;
	int stock;
	int rating;
	int discount;
	int tax;
	int shipping;
	int bonus;
	int value() const;
};

template <typename T>
class Box {
public:
	T content;
	T get() const { return content; }
};

}

#endif
