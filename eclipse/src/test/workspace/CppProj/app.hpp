#include "geo/shapes.h"

class App {
	geo::Shape m_Shape;
public:
	int start(const char* args[], int n = 0);
};
