package net.pelrolia.systeminfo;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.os.Build;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Retrieves OpenGL system info: driver and hardware details
 */
public class InfoGL {
    /**
     * Buffer used for the GL calls. Contains only one element.
     */
    private int[] res = new int[1];

    /**
     * Holds the OpenGL interface which will be used for method calls.
     */
    private final GL10 mGL;

    /**
     * Holds and receives all the data contained by the GL API.
     */
    final HashMap<String, String> mData;

    /**
     * Constructs an InfoGL object with a glContext (GL10 object).
     * @param glContext instance of GL10 interface, having a valid current context
     * @param glDataHolder holds the data retrieved from the GL device
     */
    public InfoGL(GL10 glContext, HashMap<String, String> glDataHolder) {
        // The map is the caller's and is filled in place, so the caller sees the results without
        // any return value.
        mGL = glContext;
        mData = glDataHolder;
    }

    /**
     * Retrieves from the GPU a couple of useful information about HW and driver all using the
     * glGet() interface. If you call this methods, it will update the mData map.
     */
    public void update() {
        // These limits are queried by GLES20/GLES30 constants because GL10 defines none for
        // them. The version check keeps them off builds older than Jelly Bean MR2; each device
        // still reports only what its driver supports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            addDetail("GL_MAX_3D_TEXTURE_SIZE", GLES30.GL_MAX_3D_TEXTURE_SIZE);
            addDetail("GL_MAX_ARRAY_TEXTURE_LAYERS", GLES30.GL_MAX_ARRAY_TEXTURE_LAYERS);
            addDetail("GL_MAX_COLOR_ATTACHMENTS", GLES30.GL_MAX_COLOR_ATTACHMENTS);
            addDetail("GL_MAX_COMBINED_FRAGMENT_UNIFORM_COMPONENTS", GLES30.GL_MAX_COMBINED_FRAGMENT_UNIFORM_COMPONENTS);
            addDetail("GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS", GLES20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS);
            addDetail("GL_MAX_COMBINED_UNIFORM_BLOCKS", GLES30.GL_MAX_COMBINED_UNIFORM_BLOCKS);
            addDetail("GL_MAX_COMBINED_VERTEX_UNIFORM_COMPONENTS", GLES30.GL_MAX_COMBINED_VERTEX_UNIFORM_COMPONENTS);
            addDetail("GL_MAX_CUBE_MAP_TEXTURE_SIZE", GLES20.GL_MAX_CUBE_MAP_TEXTURE_SIZE);
            addDetail("GL_MAX_CUBE_MAP_TEXTURE_SIZE", GLES20.GL_MAX_CUBE_MAP_TEXTURE_SIZE);
            addDetail("GL_MAX_DRAW_BUFFERS", GLES30.GL_MAX_DRAW_BUFFERS);
            addDetail("GL_MAX_ELEMENTS_VERTICES", GLES30.GL_MAX_ELEMENTS_VERTICES);
            addDetail("GL_MAX_ELEMENT_INDEX", GLES30.GL_MAX_ELEMENT_INDEX);
            addDetail("GL_MAX_ELEMENTS_INDICES", GLES30.GL_MAX_ELEMENTS_INDICES);
            addDetail("GL_MAX_FRAGMENT_INPUT_COMPONENTS", GLES30.GL_MAX_FRAGMENT_INPUT_COMPONENTS);
            addDetail("GL_MAX_FRAGMENT_UNIFORM_BLOCKS", GLES30.GL_MAX_FRAGMENT_UNIFORM_BLOCKS);
            addDetail("GL_MAX_FRAGMENT_UNIFORM_VECTORS", GLES20.GL_MAX_FRAGMENT_UNIFORM_VECTORS);
            addDetail("GL_MAX_FRAGMENT_UNIFORM_COMPONENTS", GLES30.GL_MAX_FRAGMENT_UNIFORM_COMPONENTS);
            addDetail("GL_MAX_PROGRAM_TEXEL_OFFSET", GLES30.GL_MAX_PROGRAM_TEXEL_OFFSET);
            addDetail("GL_MAX_RENDERBUFFER_SIZE", GLES20.GL_MAX_RENDERBUFFER_SIZE);
            addDetail("GL_MAX_SAMPLES", GLES30.GL_MAX_SAMPLES);
            addDetail("GL_MAX_SERVER_WAIT_TIMEOUT", GLES30.GL_MAX_SERVER_WAIT_TIMEOUT);
            addDetail("GL_MAX_TRANSFORM_FEEDBACK_SEPARATE_ATTRIBS", GLES30.GL_MAX_TRANSFORM_FEEDBACK_SEPARATE_ATTRIBS);
            addDetail("GL_MAX_UNIFORM_BLOCK_SIZE", GLES30.GL_MAX_UNIFORM_BLOCK_SIZE);
            addDetail("GL_MAX_UNIFORM_BUFFER_BINDINGS", GLES30.GL_MAX_UNIFORM_BUFFER_BINDINGS);
            addDetail("GL_MAX_VARYING_COMPONENTS", GLES30.GL_MAX_VARYING_COMPONENTS);
            addDetail("GL_MAX_VARYING_VECTORS", GLES20.GL_MAX_VARYING_VECTORS);
            addDetail("GL_MAX_VERTEX_ATTRIBS", GLES20.GL_MAX_VERTEX_ATTRIBS);
            addDetail("GL_MAX_VERTEX_OUTPUT_COMPONENTS", GLES30.GL_MAX_VERTEX_OUTPUT_COMPONENTS);
            addDetail("GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS", GLES20.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS);
            addDetail("GL_MAX_VERTEX_UNIFORM_BLOCKS", GLES30.GL_MAX_VERTEX_UNIFORM_BLOCKS);
            addDetail("GL_MAX_VERTEX_UNIFORM_VECTORS", GLES20.GL_MAX_VERTEX_UNIFORM_VECTORS);
            addDetail("GL_MAX_VERTEX_UNIFORM_COMPONENTS", GLES30.GL_MAX_VERTEX_UNIFORM_COMPONENTS);
            addDetail("GL_MAX_ARRAY_TEXTURE_LAYERS", GLES30.GL_MAX_ARRAY_TEXTURE_LAYERS);
            addDetail("GL_MAX_TEXTURE_IMAGE_UNITS", GLES20.GL_MAX_TEXTURE_IMAGE_UNITS);
            addDetail("GL_MAX_TRANSFORM_FEEDBACK_SEPARATE_COMPONENTS", GLES30.GL_MAX_TRANSFORM_FEEDBACK_SEPARATE_COMPONENTS);
            addDetail("GL_MAX_TRANSFORM_FEEDBACK_INTERLEAVED_COMPONENTS", GLES30.GL_MAX_TRANSFORM_FEEDBACK_INTERLEAVED_COMPONENTS);
            addDetail("GL_MIN_PROGRAM_TEXEL_OFFSET", GLES30.GL_MIN_PROGRAM_TEXEL_OFFSET);
        }
        // These queries use GL10's own constants and run on every supported build version.
        addDetail("GL_ALPHA_BITS", GL10.GL_ALPHA_BITS);
        addDetail("GL_RED_BITS", GL10.GL_RED_BITS);
        addDetail("GL_GREEN_BITS", GL10.GL_GREEN_BITS);
        addDetail("GL_BLUE_BITS", GL10.GL_BLUE_BITS);
        addDetail("GL_DEPTH_BITS", GL10.GL_DEPTH_BITS);
        addDetail("GL_STENCIL_BITS", GL10.GL_STENCIL_BITS);
        addDetail("GL_NUM_COMPRESSED_TEXTURE_FORMATS", GL10.GL_NUM_COMPRESSED_TEXTURE_FORMATS);
        addDetail("GL_MAX_TEXTURE_SIZE", GL10.GL_MAX_TEXTURE_SIZE);
    }

    /**
     * Runs one glGetIntegerv query on the GL context and stores its first value under the given
     * name. It must be called on the thread where that context is current. Each call overwrites
     * any entry with the same name.
     */
    private void addDetail(String name, int glId) {
        // A failed query, such as an enum the driver rejects, leaves the buffer unchanged and sets
        // a GL error; the name is then left out.
        mGL.glGetIntegerv(glId, res, 0);
        // The shared one-element buffer must be read right after the query, before the next call
        // overwrites it. The value is stored as a decimal string, for example 4096 becomes "4096".
        if (mGL.glGetError() == GL10.GL_NO_ERROR)
            mData.put(name, ""+res[0]);
    }
}
