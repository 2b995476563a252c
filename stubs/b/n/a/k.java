/*
 * Stand-in for RecyclerView's default item animator, under the short name an obfuscated build
 * gives it. The stand-in list lays out its rows without animation.
 */
package b.n.a;

public class k {
}
