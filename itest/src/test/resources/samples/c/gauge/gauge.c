struct reading {
	int kind;
	union {
		int whole;
		double part;
	};
	union scaled {
		struct range {
			int low;
			int high;
		} span;
		int step;
	} scale;
};

int level(struct reading *r)
{
	return r->whole + r->scale.step;
}
