package {
	import shapes.Circle;

	public class Main {
		public var count:int = 0;

		public function run():void {
			count = new Circle(2).area() > 12 ? 1 : 0; // "}" in a string or comment { is skipped
		}
	}
}
