package broken {
	public class Broken {
		public function oops():void {
			trace("open";
		}
	}
