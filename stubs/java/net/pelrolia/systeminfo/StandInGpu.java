package net.pelrolia.systeminfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's GPU: the GL10 of a current OpenGL ES context, which on a device comes
 * from EGL and cannot be made here. It is an OpenGL ES 3.0 GPU whose limits are the ES 3.0
 * specification's minimum values and whose framebuffer is RGBA8888 with 24-bit depth and 8-bit
 * stencil. glGetString and glGetIntegerv answer from these values; a query it does not know gives
 * null or leaves the output untouched and sets GL_INVALID_ENUM for glGetError, as a driver does.
 * Every other GL call does nothing.
 */
public class StandInGpu implements InvocationHandler {

    private static final HashMap<Integer, String> STRINGS = new HashMap<Integer, String>();
    private static final HashMap<Integer, Integer> INTEGERS = new HashMap<Integer, Integer>();

    static {
        STRINGS.put(GL10.GL_VENDOR, "Stand-in");
        STRINGS.put(GL10.GL_RENDERER, "Stand-in GPU");
        STRINGS.put(GL10.GL_VERSION, "OpenGL ES 3.0 Stand-in");
        STRINGS.put(0x8B8C, "OpenGL ES GLSL ES 3.00");      // GL_SHADING_LANGUAGE_VERSION
        STRINGS.put(GL10.GL_EXTENSIONS, "GL_OES_depth24 GL_OES_packed_depth_stencil GL_OES_rgb8_rgba8 GL_OES_compressed_ETC1_RGB8_texture");

        INTEGERS.put(GL10.GL_ALPHA_BITS, 8);
        INTEGERS.put(GL10.GL_RED_BITS, 8);
        INTEGERS.put(GL10.GL_GREEN_BITS, 8);
        INTEGERS.put(GL10.GL_BLUE_BITS, 8);
        INTEGERS.put(GL10.GL_DEPTH_BITS, 24);
        INTEGERS.put(GL10.GL_STENCIL_BITS, 8);
        INTEGERS.put(GL10.GL_NUM_COMPRESSED_TEXTURE_FORMATS, 10);
        INTEGERS.put(GL10.GL_MAX_TEXTURE_SIZE, 2048);
        INTEGERS.put(0x8073, 256);       // GL_MAX_3D_TEXTURE_SIZE
        INTEGERS.put(0x88FF, 256);       // GL_MAX_ARRAY_TEXTURE_LAYERS
        INTEGERS.put(0x8CDF, 4);         // GL_MAX_COLOR_ATTACHMENTS
        INTEGERS.put(0x8A33, 50048);     // GL_MAX_COMBINED_FRAGMENT_UNIFORM_COMPONENTS
        INTEGERS.put(0x8B4D, 32);        // GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS
        INTEGERS.put(0x8A2E, 24);        // GL_MAX_COMBINED_UNIFORM_BLOCKS
        INTEGERS.put(0x8A31, 50176);     // GL_MAX_COMBINED_VERTEX_UNIFORM_COMPONENTS
        INTEGERS.put(0x851C, 2048);      // GL_MAX_CUBE_MAP_TEXTURE_SIZE
        INTEGERS.put(0x8824, 4);         // GL_MAX_DRAW_BUFFERS
        INTEGERS.put(0x80E8, 65536);     // GL_MAX_ELEMENTS_VERTICES
        INTEGERS.put(0x8D6B, 16777215);  // GL_MAX_ELEMENT_INDEX
        INTEGERS.put(0x80E9, 65536);     // GL_MAX_ELEMENTS_INDICES
        INTEGERS.put(0x9125, 60);        // GL_MAX_FRAGMENT_INPUT_COMPONENTS
        INTEGERS.put(0x8A2D, 12);        // GL_MAX_FRAGMENT_UNIFORM_BLOCKS
        INTEGERS.put(0x8DFD, 224);       // GL_MAX_FRAGMENT_UNIFORM_VECTORS
        INTEGERS.put(0x8B49, 896);       // GL_MAX_FRAGMENT_UNIFORM_COMPONENTS
        INTEGERS.put(0x8905, 7);         // GL_MAX_PROGRAM_TEXEL_OFFSET
        INTEGERS.put(0x84E8, 2048);      // GL_MAX_RENDERBUFFER_SIZE
        INTEGERS.put(0x8D57, 4);         // GL_MAX_SAMPLES
        INTEGERS.put(0x9111, 0);         // GL_MAX_SERVER_WAIT_TIMEOUT
        INTEGERS.put(0x8C8B, 4);         // GL_MAX_TRANSFORM_FEEDBACK_SEPARATE_ATTRIBS
        INTEGERS.put(0x8A30, 16384);     // GL_MAX_UNIFORM_BLOCK_SIZE
        INTEGERS.put(0x8A2F, 24);        // GL_MAX_UNIFORM_BUFFER_BINDINGS
        INTEGERS.put(0x8B4B, 60);        // GL_MAX_VARYING_COMPONENTS
        INTEGERS.put(0x8DFC, 15);        // GL_MAX_VARYING_VECTORS
        INTEGERS.put(0x8869, 16);        // GL_MAX_VERTEX_ATTRIBS
        INTEGERS.put(0x9122, 64);        // GL_MAX_VERTEX_OUTPUT_COMPONENTS
        INTEGERS.put(0x8B4C, 16);        // GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS
        INTEGERS.put(0x8A2B, 12);        // GL_MAX_VERTEX_UNIFORM_BLOCKS
        INTEGERS.put(0x8DFB, 256);       // GL_MAX_VERTEX_UNIFORM_VECTORS
        INTEGERS.put(0x8B4A, 1024);      // GL_MAX_VERTEX_UNIFORM_COMPONENTS
        INTEGERS.put(0x8872, 16);        // GL_MAX_TEXTURE_IMAGE_UNITS
        INTEGERS.put(0x8C80, 4);         // GL_MAX_TRANSFORM_FEEDBACK_SEPARATE_COMPONENTS
        INTEGERS.put(0x8C8A, 64);        // GL_MAX_TRANSFORM_FEEDBACK_INTERLEAVED_COMPONENTS
        INTEGERS.put(0x8904, -8);        // GL_MIN_PROGRAM_TEXEL_OFFSET
    }

    /**
     * A GL10 of a context made current on the calling thread.
     */
    public static GL10 createContext() {
        return (GL10) java.lang.reflect.Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, new StandInGpu());
    }

    private int mError = GL10.GL_NO_ERROR;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("glGetError")) {
            int error = mError;
            mError = GL10.GL_NO_ERROR;
            return error;
        }
        if (name.equals("glGetString")) {
            return STRINGS.get((Integer) args[0]);
        }
        if (name.equals("glGetIntegerv") && args[1] instanceof int[]) {
            Integer v = INTEGERS.get((Integer) args[0]);
            if (v != null) {
                ((int[]) args[1])[(Integer) args[2]] = v;
            } else {
                mError = GL10.GL_INVALID_ENUM;
            }
        }
        return null;
    }
}
