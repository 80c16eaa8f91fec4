/*
 * Supplies run(int) for View to find and a main for Execute to launch, which writes executed.txt.
 */
package p;

import java.nio.file.Files;
import java.nio.file.Path;

public class Hello {
	int count;

	public Hello() {
	}

	public void run(int n) {
		count = n;
	}

	public static void main(String[] args) throws Exception {
		Files.writeString(Path.of("executed.txt"), "Hello ran");
	}
}
