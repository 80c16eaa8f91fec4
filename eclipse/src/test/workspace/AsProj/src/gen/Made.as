package gen {
	public class Made {
	}
}
