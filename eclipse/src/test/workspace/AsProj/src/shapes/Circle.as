package shapes {
	public class Circle {
		private var radius:Number;

		public function Circle(radius:Number) {
			this.radius = radius;
		}

		public function area():Number {
			return Math.PI * radius * radius;
		}
	}
}
