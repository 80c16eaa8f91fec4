#ifndef GEO_SHAPES_H
#define GEO_SHAPES_H

namespace geo {
	namespace detail {
		class Helper {
			int m_Seed;
		};
	}

	/* A shape; its Inner class stays out of the model. */
	class Shape {
	public:
		Shape();
		virtual ~Shape();
		void run(int times, char* name);
		int count;
		class Inner {
			int depth;
		};
	};

	struct Point {
		int x, y;
	};

	union Value {
		int i;
		float f;
	};
}

#endif
