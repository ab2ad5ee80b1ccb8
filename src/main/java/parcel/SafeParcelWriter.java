/*
 * Writes fields into an Android Parcel in a tagged layout in which each field starts with an int
 * holding the field id in its low 16 bits. Fixed-size values put their byte size in the high 16
 * bits. Variable-size values write a placeholder instead, and finishVariableHeader later
 * overwrites it with the measured byte count. For nullable values the flag chooses between a
 * zero-size header and leaving the field out. Every begin call must be matched by its finish call
 * on the same parcel.
 */
package parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public abstract class SafeParcelWriter {
   public static void writeFloat(Parcel parcel, int i, float f) {
      writeHeader(parcel, i, 4);
      parcel.writeFloat(f);
   }

   /**
    * Opens an object with the fixed id 20293 and returns the position that finishObjectHeader
    * needs; every field written between the two calls counts toward the object's size.
    */
   public static int beginObjectHeader(Parcel parcel) {
      return beginVariableHeader(parcel, 20293);
   }

   public static void finishObjectHeader(Parcel parcel, int i) {
      finishVariableHeader(parcel, i);
   }

   public static void writeBoolean(Parcel parcel, int i, boolean flag) {
      writeHeader(parcel, i, 4);
      // A boolean takes a full 4-byte int, 1 or 0, matching the size 4 in its header.
      parcel.writeInt(flag ? 1 : 0);
   }

   public static void writeBooleanObject(Parcel parcel, int i, Boolean value, boolean flag) {
      if (value == null) {
         // With flag true a null still leaves a header of size 0, so the field is present but
         // empty; with flag false nothing is written and the field is absent.
         if (flag) {
            writeHeader(parcel, i, 0);
         }

      } else {
         writeHeader(parcel, i, 4);
         parcel.writeInt(value ? 1 : 0);
      }
   }

   public static void writeByteArray(Parcel parcel, int i, byte[] bytes, boolean flag) {
      if (bytes == null) {
         if (flag) {
            writeHeader(parcel, i, 0);
         }

      } else {
         int j = beginVariableHeader(parcel, i);
         parcel.writeByteArray(bytes);
         finishVariableHeader(parcel, j);
      }
   }

   public static void writeBundle(Parcel parcel, int i, Bundle bundle, boolean flag) {
      if (bundle == null) {
         if (flag) {
            writeHeader(parcel, i, 0);
         }

      } else {
         int j = beginVariableHeader(parcel, i);
         parcel.writeBundle(bundle);
         finishVariableHeader(parcel, j);
      }
   }

   public static void writeDouble(Parcel parcel, int i, double d) {
      writeHeader(parcel, i, 8);
      parcel.writeDouble(d);
   }

   public static void writeDoubleObject(Parcel parcel, int i, Double value, boolean flag) {
      if (value == null) {
         if (flag) {
            writeHeader(parcel, i, 0);
         }

      } else {
         writeHeader(parcel, i, 8);
         parcel.writeDouble(value);
      }
   }

   public static void writeFloatObject(Parcel parcel, int i, Float value, boolean flag) {
      if (value == null) {
         if (flag) {
            writeHeader(parcel, i, 0);
         }

      } else {
         writeHeader(parcel, i, 4);
         parcel.writeFloat(value);
      }
   }

   public static void writeIBinder(Parcel parcel, int i, IBinder ibinder, boolean flag) {
      if (ibinder == null) {
         if (flag) {
            writeHeader(parcel, i, 0);
         }

      } else {
         int j = beginVariableHeader(parcel, i);
         parcel.writeStrongBinder(ibinder);
         finishVariableHeader(parcel, j);
      }
   }

   public static void writeInt(Parcel parcel, int i, int j) {
      writeHeader(parcel, i, 4);
      parcel.writeInt(j);
   }

   public static void writeIntegerList(Parcel parcel, int i, List list, boolean flag) {
      if (list == null) {
         if (flag) {
            writeHeader(parcel, i, 0);
         }

      } else {
         int j = beginVariableHeader(parcel, i);
         int k = list.size();
         // The element count is written first, then one int per element; a null element throws
         // NullPointerException when unboxed.
         parcel.writeInt(k);

         for(int l = 0; l < k; ++l) {
            parcel.writeInt((Integer)list.get(l));
         }

         finishVariableHeader(parcel, j);
      }
   }

   public static void writeIntArray(Parcel parcel, int i, int[] values, boolean flag) {
      if (values == null) {
         if (flag) {
            writeHeader(parcel, i, 0);
         }

      } else {
         int j = beginVariableHeader(parcel, i);
         parcel.writeIntArray(values);
         finishVariableHeader(parcel, j);
      }
   }

   public static void writeLong(Parcel parcel, int i, long l) {
      writeHeader(parcel, i, 8);
      parcel.writeLong(l);
   }

   public static void writeLongObject(Parcel parcel, int i, Long value, boolean flag) {
      if (value == null) {
         if (flag) {
            writeHeader(parcel, i, 0);
         }

      } else {
         writeHeader(parcel, i, 8);
         parcel.writeLong(value);
      }
   }

   public static void writeParcelable(Parcel parcel, int i, Parcelable parcelable, int j, boolean flag) {
      if (parcelable == null) {
         if (flag) {
            writeHeader(parcel, i, 0);
         }

      } else {
         int k = beginVariableHeader(parcel, i);
         parcelable.writeToParcel(parcel, j);
         finishVariableHeader(parcel, k);
      }
   }

   public static void writeParcel(Parcel parcel, int i, Parcel parcel1, boolean flag) {
      if (parcel1 == null) {
         if (flag) {
            writeHeader(parcel, i, 0);
         }

      } else {
         int j = beginVariableHeader(parcel, i);
         // Copies all of parcel1's data, from offset 0 to its dataSize, wherever parcel1's own
         // position stands.
         parcel.appendFrom(parcel1, 0, parcel1.dataSize());
         finishVariableHeader(parcel, j);
      }
   }

   public static void writeString(Parcel parcel, int i, String s, boolean flag) {
      if (s == null) {
         if (flag) {
            writeHeader(parcel, i, 0);
         }

      } else {
         int j = beginVariableHeader(parcel, i);
         parcel.writeString(s);
         finishVariableHeader(parcel, j);
      }
   }

   // Writes the field id with a size placeholder; the size is patched in by finishVariableHeader.
   public static int beginVariableHeader(Parcel parcel, int i) {
      // OR-ing with -65536 sets all 16 upper bits, so id 5 becomes 0xFFFF0005 and carries no size;
      // the size goes in the next int, written as 0 here. The returned position is just past that
      // placeholder.
      parcel.writeInt(i | -65536);
      parcel.writeInt(0);
      return parcel.dataPosition();
   }

   public static void writeStringList(Parcel parcel, int i, List list, boolean flag) {
      if (list == null) {
         if (flag) {
            writeHeader(parcel, i, 0);
         }

      } else {
         int j = beginVariableHeader(parcel, i);
         parcel.writeStringList(list);
         finishVariableHeader(parcel, j);
      }
   }

   public static void writeStringArray(Parcel parcel, int i, String[] values, boolean flag) {
      if (values == null) {
         if (flag) {
            writeHeader(parcel, i, 0);
         }

      } else {
         int j = beginVariableHeader(parcel, i);
         parcel.writeStringArray(values);
         finishVariableHeader(parcel, j);
      }
   }

   public static void writeTypedArray(Parcel parcel, int i, Parcelable[] parcelables, int j, boolean flag) {
      if (parcelables == null) {
         if (flag) {
            writeHeader(parcel, i, 0);
         }

      } else {
         int k = beginVariableHeader(parcel, i);
         int l = parcelables.length;
         // The count comes before the elements; a null element is a single 0 int, and any other
         // element is written with its own length prefix.
         parcel.writeInt(l);

         for(int i1 = 0; i1 < l; ++i1) {
            Parcelable parcelable = parcelables[i1];
            if (parcelable == null) {
               parcel.writeInt(0);
            } else {
               writeParcelableInternal(parcel, parcelable, j);
            }
         }

         finishVariableHeader(parcel, k);
      }
   }

   public static void writeTypedList(Parcel parcel, int i, List list, boolean flag) {
      if (list == null) {
         if (flag) {
            writeHeader(parcel, i, 0);
         }

      } else {
         int i1 = beginVariableHeader(parcel, i);
         int j1 = list.size();
         parcel.writeInt(j1);

         for(int k = 0; k < j1; ++k) {
            Parcelable parcelable = (Parcelable)list.get(k);
            if (parcelable == null) {
               parcel.writeInt(0);
            } else {
               // Elements here always get flags 0, whereas writeTypedArray passes its caller's
               // flags through.
               writeParcelableInternal(parcel, parcelable, 0);
            }
         }

         finishVariableHeader(parcel, i1);
      }
   }

   public static void writeHeader(Parcel parcel, int i, int j) {
      // Example: id 3 with size 8 gives 3 | 8<<16 = 0x00080003; an id above 0xFFFF would spill
      // into the size bits.
      parcel.writeInt(i | j << 16);
   }

   public static void finishVariableHeader(Parcel parcel, int i) {
      // Example: if the placeholder ended at 108 and writing stopped at 140, then 32 is written at
      // 104, where beginVariableHeader left its 0, and the position goes back to 140 so writing
      // continues after the payload.
      int j = parcel.dataPosition();
      int k = j - i;
      parcel.setDataPosition(i - 4);
      parcel.writeInt(k);
      parcel.setDataPosition(j);
   }

   public static void writeParcelableInternal(Parcel parcel, Parcelable parcelable, int i) {
      int j = parcel.dataPosition();
      // Placeholder for the element's byte length, which is written over it once the element has
      // been written.
      parcel.writeInt(1);
      int k = parcel.dataPosition();
      parcelable.writeToParcel(parcel, i);
      int l = parcel.dataPosition();
      int i1 = l - k;
      parcel.setDataPosition(j);
      // Example: slot at 200 and payload from 204 to 236, so 32 is written at 200 and the position
      // goes back to 236.
      parcel.writeInt(i1);
      parcel.setDataPosition(l);
   }
}
