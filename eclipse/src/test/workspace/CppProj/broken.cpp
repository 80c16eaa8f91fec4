#include "app.hpp"

int broken() {
	return undeclaredName;
}
