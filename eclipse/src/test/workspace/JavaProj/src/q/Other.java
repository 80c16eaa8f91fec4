/*
 * An empty class in q, which JdtTest's PostGenerate overwrites.
 */
package q;

public class Other {
}
