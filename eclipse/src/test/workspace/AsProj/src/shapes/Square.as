package shapes {
	public class Square {
		public var side:Number = 1;
	}
}
