/*
 * Holds an int code and an optional payload; the one-argument constructor leaves the payload null.
 */
package app.event;

public class TaggedMessage {

  public int what;
  public Object obj;

  public TaggedMessage(int what) {
    this.what = what;
    this.obj = null;
  }

  public TaggedMessage(int what, Object obj) {
    this.what = what;
    this.obj = obj;
  }

  public int getWhat() {
    return what;
  }

  public Object getObj() {
    return obj;
  }
}
