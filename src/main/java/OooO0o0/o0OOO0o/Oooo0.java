/*
 * Annotated interface extending OooO00o_2 without declaring any further members.
 */
package OooO0o0.o0OOO0o;

@OooO0o0.OooOO0
public interface Oooo0 extends OooO00o_2 {

}
