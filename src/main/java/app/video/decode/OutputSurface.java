/*
 * Offscreen GL target for the decoder. The constructor creates an EGL display, context and pbuffer
 * of the given size, makes them current on the calling thread, builds an external-texture program,
 * and wraps that texture in the SurfaceTexture and Surface the codec renders into. For each frame,
 * onFrameAvailable raises a flag, awaitFrame waits for it and latches the image, drawFrame draws a
 * full quad into the pbuffer, and sendFrame reads the pixels back into a Bitmap posted as message
 * 2. GL calls belong on the constructing thread, where the context is current. release tears
 * everything down.
 */
package app.video.decode;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class OutputSurface
  implements SurfaceTexture.OnFrameAvailableListener
{
  /**
   * width * height * 4 bytes, reused for every frame read back.
   */
  public ByteBuffer pixelBuffer;
  public int width;
  public int height;
  public FrameExtractor owner;
  public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
  public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
  public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
  public GlProgram glProgram;
  public Surface surface;
  public SurfaceTexture surfaceTexture;
  public Object frameLock = new Object();
  /**
   * Guarded by frameLock. Set by onFrameAvailable and cleared by awaitFrame.
   */
  public boolean frameAvailable;
  
  public OutputSurface(FrameExtractor owner, int width, int height, int rotation)
  {
    this.owner = owner;

    if ((width <= 0) || (height <= 0)) {
      throw new IllegalArgumentException();
    }
    this.width = width;
    this.height = height;
    
        // Display 0 is EGL_DEFAULT_DISPLAY. The version array receives the major and minor
        // versions in slots 0 and 1.
        this.eglDisplay = EGL14.eglGetDisplay(0);
        if (this.eglDisplay == EGL14.EGL_NO_DISPLAY)
        {
            Log.e("VEBB", "unable to get EGL14 display");
        }
        else
        {
            int[] version = new int[2];
            
            if (!EGL14.eglInitialize(this.eglDisplay, version, 0, version, 1))
            {
            this.eglDisplay = null;
            Log.e("VEBB", "unable to initialize EGL14");
            }
            else
            {
                int[] numConfigs = new int[1];
                EGLConfig[] configs = new EGLConfig[1];
                // Asks for one RGBA8888 config that supports ES2 rendering and pbuffer surfaces.
                if (!EGL14.eglChooseConfig(this.eglDisplay, new int[] { EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE }, 0, configs, 0, 1, numConfigs, 0))
                {
                Log.e("VEBB", "unable to find RGB888+recordable ES2 EGL config");
                }
                else
                {
                    this.eglContext = EGL14.eglCreateContext(this.eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE }, 0);
                    checkEglError("eglCreateContext");
                    if (this.eglContext == null)
                    {
                    Log.e("VEBB", "null context");
                    }
                    else
                    {
                    // The pbuffer has exactly width x height pixels, so sendFrame's glReadPixels
                    // covers the whole frame.
                    this.eglSurface = EGL14.eglCreatePbufferSurface(this.eglDisplay, configs[0], new int[] { EGL14.EGL_WIDTH, this.width, EGL14.EGL_HEIGHT, this.height, EGL14.EGL_NONE }, 0);
                    checkEglError("eglCreatePbufferSurface");
                    if (this.eglSurface == null) {
                        throw new RuntimeException("surface was null");
                        }
                    }
                }
            }
        }
        // Reached even when an earlier step only logged a failure; the handles then still hold
        // their EGL_NO_* or null values.
        if (!EGL14.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
        // rotation goes only to GlProgram, which also supplies the texCoordBuffer drawFrame uses.
        GlProgram program = (this.glProgram = new GlProgram(rotation));
        
        int programId;
        // 顶点着色器
        int vertexShader = GlProgram.compileShader(GLES20.GL_VERTEX_SHADER, " attribute vec4 position; attribute vec4 inputTextureCoordinate; varying vec2 textureCoordinate; void main() {     gl_Position = position;     textureCoordinate = inputTextureCoordinate.xy; }");
        if (vertexShader != 0)
        {
          // samplerExternalOES is needed to sample the SurfaceTexture's external image.
          int fragmentShader = GlProgram.compileShader(GLES20.GL_FRAGMENT_SHADER, "#extension GL_OES_EGL_image_external : require\n varying highp vec2 textureCoordinate;uniform samplerExternalOES inputImageTexture; void main(){    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);}");
          if (fragmentShader != 0)
          {
          // 创建和连接着色器程序
            programId = GLES20.glCreateProgram();
            if (programId == 0) {
                Log.e("VEBB", "Could not create program");
            }
            GLES20.glAttachShader(programId, vertexShader);
            GlProgram.checkGlError("glAttachShader");
            GLES20.glAttachShader(programId, fragmentShader);
            GlProgram.checkGlError("glAttachShader");
            GLES20.glLinkProgram(programId);
            // 检查以确保我们的项目连接正确
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // 1 is GL_TRUE. On failure the log is printed and the program deleted.
            if (linkStatus[0] != 1)
            {
              Log.e("VEBB", GLES20.glGetProgramInfoLog(programId));
              GLES20.glDeleteProgram(programId);
              programId = 0;
            }
          }
          else
          {
            programId = 0;
          }
        }
        else
        {
          programId = 0;
        }

        // programId is 0 after any compile, create or link failure, and then no texture is
        // generated.
        program.programId = programId;
        if (programId == 0)
          Log.e("VEBB", "failed creating program");
        else {
          // The locations are stored statically, so they are shared by every GlProgram.
          GlProgram.positionLocation = GLES20.glGetAttribLocation(programId, "position");
          GlProgram.texCoordLocation = GLES20.glGetAttribLocation(program.programId, "inputTextureCoordinate");
          int[] textures = new int[1];
          GLES20.glGenTextures(1, textures, 0);
          program.textureId = textures[0];
          GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, program.textureId);
          GlProgram.checkGlError("glBindTexture mTextureID");
          GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
          GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
          GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
          GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
          GlProgram.checkGlError("glTexParameter");
        }
        // Bound to the texture generated above. Decoder output lands in it via updateTexImage.
        this.surfaceTexture = new SurfaceTexture(glProgram.textureId);
        this.surfaceTexture.setOnFrameAvailableListener(this);
        this.surface = new Surface(this.surfaceTexture);
        // Four bytes per RGBA pixel. For example, 320x180 gives 230,400 bytes.
        this.pixelBuffer = ByteBuffer.allocateDirect(this.width * this.height << 2);
        this.pixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
     
  }
  
  /**
   * Throws if the previous frame was not yet consumed, so each rendered frame must be latched by
   * awaitFrame before the next is released; decodeLoop does this right after each rendering
   * release.
   */
  public final void onFrameAvailable(SurfaceTexture texture)
  {
    synchronized (this.frameLock) {
      if (this.frameAvailable) {
        throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
      }
      this.frameAvailable = true;
      this.frameLock.notifyAll();
      return;
    }
  }
  
  public final void drawFrame()
  {
    GlProgram program = this.glProgram;
    if (program == null) {
      throw null;
    }
    GlProgram.checkGlError("onDrawFrame start");
    // Green shows wherever the quad does not cover the pbuffer.
    GLES20.glClearColor(0.0F, 1.0F, 0.0F, 1.0F);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    GLES20.glUseProgram(program.programId);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, program.textureId);
    GLES20.glEnableVertexAttribArray(GlProgram.positionLocation);
    GLES20.glVertexAttribPointer(GlProgram.positionLocation, 2, GLES20.GL_FLOAT, false, 0, GlProgram.vertexBuffer);
    GLES20.glEnableVertexAttribArray(GlProgram.texCoordLocation);
    GLES20.glVertexAttribPointer(GlProgram.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, program.texCoordBuffer);
    // Four vertices as a triangle strip form the full-frame quad.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
  }

  /**
   * Reads the pbuffer on the GL thread and makes a new Bitmap for every frame. The handler's
   * receiver then holds the only reference to it.
   */
  public final void sendFrame(long presentationTimeUs)
  {
    this.pixelBuffer.rewind();
    GLES20.glReadPixels(0, 0, this.width, this.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, this.pixelBuffer);
    
    Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
    this.pixelBuffer.rewind();
    bitmap.copyPixelsFromBuffer(this.pixelBuffer);
    Handler handler = this.owner.handler;

    if (handler != null) {
      Message message = handler.obtainMessage(2);
      message.obj = bitmap;
      // split the 64-bit time over the two int arguments
      message.arg1 = ((int)(presentationTimeUs >> 32));
      message.arg2 = ((int)presentationTimeUs);
      this.owner.handler.sendMessage(message);
    }
  }

  public static void checkEglError(String msg){
    int error = EGL14.eglGetError();
    if (error != EGL14.EGL_SUCCESS)
      Log.e("VEBB", msg + ": EGL error: 0x" + Integer.toHexString(error));
  }

  /**
   * Waits in 2.5 s slices, logging each timeout and waiting again, until a frame arrives or
   * decoding is cleared. The flag is cleared either way, and updateTexImage is skipped once
   * decoding has stopped.
   */
  public static void awaitFrame(OutputSurface o)
  {
    synchronized (o.frameLock) {
      while ((!o.frameAvailable) && (o.owner.decoding)) {
        try
        {
          o.frameLock.wait(2500L);
          if ((!o.frameAvailable) && (o.owner.decoding)) {
            Log.e("VEBB", "frame wait timed out");
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      o.frameAvailable = false;
    }
    
    GlProgram.checkGlError("before updateTexImage");
    
    if (o.owner.decoding) {
      o.surfaceTexture.updateTexImage();
    }
  }

  /**
   * Destroys the EGL surface and context before terminating the display, then drops references.
   * The Surface given to the decoder and its SurfaceTexture are released too.
   */
  public static void release(OutputSurface outputSurface)
  {
    // Surface and context are destroyed before the display is terminated. The EGL_NO_* resets make
    // a second call skip this block.
    if (outputSurface.eglDisplay != EGL14.EGL_NO_DISPLAY) {
      EGL14.eglDestroySurface(outputSurface.eglDisplay, outputSurface.eglSurface);
      EGL14.eglDestroyContext(outputSurface.eglDisplay, outputSurface.eglContext);
      EGL14.eglReleaseThread();
      EGL14.eglTerminate(outputSurface.eglDisplay);
    }
    
    outputSurface.eglDisplay = EGL14.EGL_NO_DISPLAY;
    outputSurface.eglContext = EGL14.EGL_NO_CONTEXT;
    outputSurface.eglSurface = EGL14.EGL_NO_SURFACE;
    
    // Releases the Surface the codec rendered into, then its SurfaceTexture.
    outputSurface.surface.release();
    outputSurface.surfaceTexture.release();
    
    outputSurface.glProgram = null;
    outputSurface.surface = null;
    outputSurface.surfaceTexture = null;
  }
}
