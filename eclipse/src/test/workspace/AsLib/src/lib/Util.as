package lib {
	public class Util {
	}
}
