/*
 * Helper that packs float arrays into direct, native-order buffers for GL vertex data.
 */
package app.video.decode;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

// 这只工具类
public final class GlUtil
{
  static
  {
    Matrix.setIdentityM(new float[16], 0);
  }
  
  /**
   * Allocates 4 bytes per float and rewinds to position 0, so GL reads from the first value.
   */
  public static FloatBuffer toFloatBuffer(float[] values)
  {
    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.length << 2);
    byteBuffer.order(ByteOrder.nativeOrder());
    FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
    floatBuffer.put(values);
    floatBuffer.position(0);
    return floatBuffer;
  }
}
