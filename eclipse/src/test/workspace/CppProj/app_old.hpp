class App {
public:
	int start();
};
