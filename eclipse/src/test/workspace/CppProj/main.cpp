#include "app.hpp"

class Local {
	int unused;
};

geo::Shape::Shape() : count(0) {}
geo::Shape::~Shape() {}
void geo::Shape::run(int times, char* name) { count += times; (void)name; }
int App::start(const char* args[], int n) { (void)args; return n; }

int main() {
	App app;
	return app.start(0);
}
