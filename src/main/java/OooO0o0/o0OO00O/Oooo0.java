/*
 * Empty annotated subclass of Oooo000 with no members of its own.
 */
package OooO0o0.o0OO00O;

@OooO0o0.OooOO0
public class Oooo0 extends Oooo000 {

}
