/*
 * Draws an animated, scrolling background plus a second image band for a GLSurfaceView. Once the
 * surface exists, onSurfaceCreated compiles three shader programs, builds the vertex buffers,
 * loads the picture and two noise textures, and creates offscreen framebuffers. In the order these
 * are built, the later steps rely on fields that the earlier steps fill. Each frame advances a
 * scroll offset and renders the background shader into a 256x512 texture through framebuffer1. It
 * then draws that texture full screen with either the day or the night program, and blends the
 * image band over the upper quarter of the screen. The view size recorded in onSurfaceChanged sets
 * the viewport for both screen passes.
 */
package app.fishing.sync;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Implements the three GLSurfaceView.Renderer callbacks. Every GLES20 call here, releaseResources
 * included, needs the renderer's GL context current on the calling thread.
 */
public class BackgroundRenderer implements GLSurfaceView.Renderer {

	private boolean initialized = true;
	/**
	 * Supplies the resources used to decode the fallback image by resource id.
	 */
	private Context context;
	/**
	 * Opens the shader sources and the two noise textures by asset path.
	 */
	private AssetManager assets;

	/**
	 * A file path to the picture. An empty string makes the loaders decode imageResId instead.
	 */
	private String imagePath;
	private int imageResId;
	/**
	 * Together with textureHeight, this is the fixed 256x512 size of the offscreen textures and of
	 * the viewport used in renderBackground.
	 */
	private int textureWidth;
	private int textureHeight;
	
	private float time = 0.0f;
	private float phase = 0.0f;
	private int frameCounter = 0;
	private int fadeCounter = 0;
	
	private int bindDisabled = 0;
	/**
	 * Fed to the background shader's vOffset uniform and advanced by updateAnimation. It stays
	 * within (0, 1] once it has first wrapped.
	 */
	private float scrollOffsetValue = 0.0f;
	/**
	 * Chooses blit0Program when true and nightProgram when false, for both screen passes. Starts
	 * true.
	 */
	private boolean dayBlit = true;
	
	/**
	 * A direct, native-order copy of fullScreenVertexData, built in createVertexBuffers.
	 */
	private FloatBuffer fullScreenVertices;
	/**
	 * Holds tiledTexCoordData, whose coordinates span 0 to 3 on each axis, three times the range
	 * of texCoordData.
	 */
	private FloatBuffer tiledTexCoords;
	/**
	 * Two triangles covering clip-space x from -1 to 1 and y from 0.5 to 1, the top quarter of the
	 * screen. Their six corners pair in order with the six entries of texCoordData.
	 */
	private float[] reflectionVertexData = new float[]{
	        -1.0f,  0.5f,  
	         1.0f,  0.5f,  
	        -1.0f,  1.0f,  
	         1.0f,  0.5f,  
	         1.0f,  1.0f,  
	        -1.0f,  1.0f   
	    };
	 
	private IntBuffer indexBuffer;	
	private int[] indexData = { 1, 2, 3, 1, 2, 3 };
	private FloatBuffer texCoords;
	/**
	 * One (s, t) pair per vertex, giving the quads the full 0..1 texture range with t = 0 on the
	 * lower edge.
	 */
	private float[] texCoordData = new float[]{
	        0.0f,  0.0f, 1.0f,  0.0f, 0.0f,  1.0f, 
	        1.0f,  0.0f, 1.0f,  1.0f, 0.0f,  1.0f  
	};

	private float[] tiledTexCoordData = new float[]{
	        0.0f,  0.0f,   3.0f,   0.0f,  0.0f,   3.0f, 
	        3.0f,   0.0f,   3.0f,  3.0f,   0.0f,  3.0f  
	    };


	/**
	 * Its color attachment is texture1, so drawing while it is bound fills texture1.
	 */
	private int framebuffer1;
	private int framebuffer2;
	/**
	 * Written by renderBackground and sampled by drawFramebufferToScreen in the same frame.
	 */
	private int texture1;
	private int texture1Spare;
	private int texture2;
	private int texture2Spare;
	
	/**
	 * Two triangles that together cover the whole clip-space square from -1 to 1.
	 */
	private float[] fullScreenVertexData = new float[]{
	        -1.0f,-1.0f,   1.0f,-1.0f,  -1.0f, 1.0f,
	         1.0f, -1.0f,   1.0f, 1.0f,  -1.0f, 1.0f
	      };

	private FloatBuffer reflectionVertices;

	private int backgroundProgram;
	private int backgroundVertexShader;
	private int backgroundFragmentShader;
	/**
	 * Each location field is looked up by name in initPrograms. GL returns -1 when the linked
	 * program has no active variable of that name.
	 */
	private int backgroundPosLocation;
	private int backgroundTexCoordLocation;
	private int backgroundOffsetLocation;
	private int backgroundDiffuseLocation;
	private int backgroundNoise1Location;
	private int backgroundNoise2Location;
	
	/**
	 * Shares the vertex shader source with blit0 but uses a different fragment shader. It draws
	 * the same quads in place of blit0 when dayBlit is false.
	 */
	private int nightProgram;
	private int nightVertexShader;
	private int nightFragmentShader;	
	private int nightPosLocation;
	private int nightTexCoordLocation;
	private int nightDiffuseLocation;
	
	private int blit0Program;
	private int blit0VertexShader;
	private int blit0FragmentShader;
	private int blit0PosLocation;
	private int blit0TexCoordLocation;
	private int blit0DiffuseLocation;
	
	/**
	 * Bound to texture units 1 and 2 in renderBackground, together with noise4Texture.
	 */
	private int noise3Texture;
	private int noise4Texture;
	/**
	 * The cropped, mirrored band of the picture, drawn over the top quarter of the screen.
	 */
	private int reflectionTexture;
	private int backgroundTexture;

	
    /**
     * Only stores the arguments and fixes the offscreen size. No GL work can happen here, because
     * there is no GL context before onSurfaceCreated.
     */
    public BackgroundRenderer(Context context, String imagePath, int imageResId, int unusedFlag) {
        this.context = context;
        this.assets = context.getAssets();
        this.imagePath = imagePath;
        this.imageResId = imageResId;
        this.textureWidth = 256;  
        this.textureHeight = 512;   
	}
	
	private void bindBackgroundTexture() {
    	// When bindDisabled is nonzero, texture unit 0 keeps whatever texture was last bound to
    	// it.
    	if(bindDisabled != 0) return;
    	
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, backgroundTexture);
	}
	
	/**
	 * Allocates an RGB 5-6-5 texture of textureWidth by textureHeight. The caller passes the byte
	 * count, 256 * 512 * 2 = 262144, which is two bytes per pixel. ByteBuffer.allocate zero-fills,
	 * so the texture starts black.
	 */
	private int createBlankTexture(int size) {
		IntBuffer textureBuffer = IntBuffer.allocate(1);
		
		GLES20.glGenTextures(1, textureBuffer);
		int textureId = textureBuffer.get(0);
		
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			
		ByteBuffer pixelBuffer = ByteBuffer.allocate(size);
		
		// The width and height come from the fields, not from size, so size must match them.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, textureWidth, textureHeight, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, pixelBuffer);
	
		return textureId;
	}
	
	/**
	 * Compiles one fragment shader from an asset. It returns 0 after deleting the shader if
	 * compilation fails, and throws IOException if the asset cannot be opened.
	 */
	private int loadFragmentShader(String filename) throws IOException {
		ShaderReader shaderReader = new ShaderReader(assets.open(filename));
		
		int shaderId = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
		GLES20.glShaderSource(shaderId, shaderReader.readSource());
		GLES20.glCompileShader(shaderId);
		
		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compiled, 0);
		
		if(compiled[0] == GLES20.GL_FALSE) {
			GLES20.glDeleteShader(shaderId);
			shaderId = 0;
		}
		return shaderId;
	}

	/**
	 * Links the two shaders into a program. It returns 0 after deleting the program if the link
	 * status is not GL_TRUE, for example when either shader id is 0.
	 */
	private int linkProgram(int vertexId, int fragmentId) {
		int programId = GLES20.glCreateProgram();
		GLES20.glAttachShader(programId, vertexId);
		GLES20.glAttachShader(programId, fragmentId);
		GLES20.glLinkProgram(programId);
		
		int[] linked = new int[1];
		GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linked, 0);
		
		if(linked[0] != GLES20.GL_TRUE) {
			GLES20.glDeleteProgram(programId);
			programId = 0;
		}
		return programId;
	}
	
	/**
	 * Builds a linearly filtered texture from PixelDataReader's width, height and pixel buffer.
	 * The pixels are uploaded as RGB with one unsigned byte per channel, so the reader's data has
	 * to be laid out that way.
	 */
	private int loadTgaTexture(String filename) throws IOException {
		PixelDataReader pixelDataReader = new PixelDataReader(assets.open(filename));
		
		IntBuffer textureBuffer = IntBuffer.allocate(1);
		GLES20.glGenTextures(1, textureBuffer);
		int textureId = textureBuffer.get(0);
		
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 
							0, 
							GLES20.GL_RGB, 
							pixelDataReader.getWidth(), 
							pixelDataReader.getHeight(), 
						    0, 
						    GLES20.GL_RGB, 
						    GLES20.GL_UNSIGNED_BYTE, 
						    pixelDataReader.getPixels());

		return textureId;
	}
	
	/**
	 * Same steps as loadFragmentShader, but for a vertex shader: 0 on a compile failure,
	 * IOException on a missing asset.
	 */
	private int loadVertexShader(String filename) throws IOException {
		ShaderReader shaderReader = new ShaderReader(assets.open(filename));
		
		int shaderId = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
		GLES20.glShaderSource(shaderId, shaderReader.readSource());
		GLES20.glCompileShader(shaderId);
		
		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compiled, 0);
		if(compiled[0] == GLES20.GL_FALSE) {
			GLES20.glDeleteShader(shaderId);
			shaderId = 0;
		}
		return shaderId;
	}

	/**
	 * glVertexAttribPointer with a client Buffer reads native memory, so each array is copied into
	 * a direct buffer in native byte order. After each put the position is reset to 0, because GL
	 * reads from the buffer's current position.
	 */
	private void createVertexBuffers() {
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(fullScreenVertexData.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		
		fullScreenVertices = byteBuffer.asFloatBuffer();
		fullScreenVertices.put(fullScreenVertexData);
		fullScreenVertices.position(0);
		
		ByteBuffer texBuffer = ByteBuffer.allocateDirect(texCoordData.length * 4);
		texBuffer.order(ByteOrder.nativeOrder());
		
		texCoords = texBuffer.asFloatBuffer();
		texCoords.put(texCoordData);
		texCoords.position(0);
		
		ByteBuffer tiledTexBuffer = ByteBuffer.allocateDirect(tiledTexCoordData.length * 4);
		tiledTexBuffer.order(ByteOrder.nativeOrder());
	
		tiledTexCoords = tiledTexBuffer.asFloatBuffer();
		tiledTexCoords.put(tiledTexCoordData);
		tiledTexCoords.position(0);
		
		int bufferSize = indexData.length * 4;
		ByteBuffer indexByteBuffer = ByteBuffer.allocateDirect(bufferSize);
		indexByteBuffer.order(ByteOrder.nativeOrder());
		indexBuffer = indexByteBuffer.asIntBuffer();
		indexBuffer.put(indexData);
		indexBuffer.position(0);
		
		ByteBuffer vertexBuffer = ByteBuffer.allocateDirect(reflectionVertexData.length * 4);
		vertexBuffer.order(ByteOrder.nativeOrder());

		reflectionVertices = vertexBuffer.asFloatBuffer();
		reflectionVertices.put(reflectionVertexData);
		reflectionVertices.position(0);
	}

	/**
	 * Must run first, before any drawing, because every draw method uses the program ids and
	 * locations stored here.
	 */
	private void initPrograms() throws IOException {
		backgroundVertexShader = loadVertexShader("Shaders/VSBackGround.glsl");
		backgroundFragmentShader = loadFragmentShader("Shaders/PSBackGround.glsl");
		backgroundProgram = linkProgram(backgroundVertexShader, backgroundFragmentShader);
		
		backgroundPosLocation = GLES20.glGetAttribLocation(backgroundProgram, "vInPosition");
		backgroundTexCoordLocation = GLES20.glGetAttribLocation(backgroundProgram, "vInTexCoords");
		backgroundOffsetLocation = GLES20.glGetUniformLocation(backgroundProgram, "vOffset");
		backgroundDiffuseLocation = GLES20.glGetUniformLocation(backgroundProgram, "vDiffuseTexture");
		backgroundNoise1Location = GLES20.glGetUniformLocation(backgroundProgram, "vNoise1Texture");
		backgroundNoise2Location = GLES20.glGetUniformLocation(backgroundProgram, "vNoise2Texture");

		blit0VertexShader = loadVertexShader("Shaders/VSBlit0.glsl");
		blit0FragmentShader = loadFragmentShader("Shaders/PSBlit0.glsl");
		blit0Program = linkProgram(blit0VertexShader, blit0FragmentShader);
		
		blit0PosLocation = GLES20.glGetAttribLocation(blit0Program, "vInPosition");
		blit0TexCoordLocation = GLES20.glGetAttribLocation(blit0Program, "vInTexCoords");
		blit0DiffuseLocation = GLES20.glGetUniformLocation(blit0Program, "vDiffuseTexture");
		
		// Compiled again from the same source, so nightProgram has its own shader objects for
		// releaseResources to delete.
		nightVertexShader = loadVertexShader("Shaders/VSBlit0.glsl");
		nightFragmentShader = loadFragmentShader("Shaders/PSBlit0_night.glsl");
		nightProgram = linkProgram(nightVertexShader, nightFragmentShader);
		
		nightPosLocation = GLES20.glGetAttribLocation(nightProgram, "vInPosition");
		nightTexCoordLocation =  GLES20.glGetAttribLocation(nightProgram, "vInTexCoords");
		nightDiffuseLocation = GLES20.glGetUniformLocation(nightProgram, "vDiffuseTexture");
	}

	/**
	 * Both the background and the band textures decode the same picture separately. The two noise
	 * files come from assets and can throw IOException.
	 */
	private void loadTextures() throws IOException {
		backgroundTexture = loadBackgroundTexture(imagePath, imageResId);
		reflectionTexture = loadReflectionTexture(imagePath, imageResId);
		noise3Texture = loadTgaTexture("Textures/wNoise3.tga");		
		noise4Texture = loadTgaTexture("Textures/wNoise4.tga");
	}

	/**
	 * Draws texture1 to the default framebuffer at the view size. The location fields are swapped
	 * along with the program because the two programs are linked separately, so their attribute
	 * and uniform slots can differ.
	 */
	private void drawFramebufferToScreen(boolean day) {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		
		int posLocation = blit0PosLocation, texCoordLocation = blit0TexCoordLocation, diffuseLocation = blit0DiffuseLocation;
		if(day) {
			GLES20.glUseProgram(blit0Program);
		}
		else {
			GLES20.glUseProgram(nightProgram);
			posLocation = nightPosLocation;
			texCoordLocation = nightTexCoordLocation;
			diffuseLocation = nightDiffuseLocation;
		}
		
		GLES20.glVertexAttribPointer(posLocation, 2, GLES20.GL_FLOAT, false, 0, fullScreenVertices);
		GLES20.glEnableVertexAttribArray(posLocation);
		
		GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
		GLES20.glEnableVertexAttribArray(texCoordLocation);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1);
		GLES20.glUniform1i(diffuseLocation, 0);
		// Restores the screen viewport, because renderBackground left it at the 256x512 texture
		// size.
		GLES20.glViewport(0, 0, viewWidth, viewHeight);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
		GLES20.glDisableVertexAttribArray(posLocation);
		GLES20.glDisableVertexAttribArray(texCoordLocation);
	}
	
	/**
	 * Renders into framebuffer1 so the result lands in texture1. The picture, noise3 and noise4
	 * sit on units 0, 1 and 2, and each sampler uniform is set to its matching unit index.
	 */
	private void renderBackground() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer1);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glUseProgram(backgroundProgram);
	
		GLES20.glVertexAttribPointer(backgroundPosLocation, 2, GLES20.GL_FLOAT, false, 0, fullScreenVertices);
		GLES20.glEnableVertexAttribArray(backgroundPosLocation);
		
		GLES20.glVertexAttribPointer(backgroundTexCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
		GLES20.glEnableVertexAttribArray(backgroundTexCoordLocation);
	
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		bindBackgroundTexture();
		GLES20.glUniform1i(backgroundDiffuseLocation, 0);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, noise3Texture);
	    GLES20.glUniform1i(backgroundNoise1Location, 1);
	     
	    GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, noise4Texture);
	    GLES20.glUniform1i(backgroundNoise2Location, 2);
	    
	    GLES20.glUniform1f(backgroundOffsetLocation, scrollOffsetValue);
	    
	    // Setting the viewport to the texture size makes the quad fill the whole 256x512 target,
	    // whatever the screen size.
	    GLES20.glViewport(0, 0, textureWidth, textureHeight);
	    GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
	    GLES20.glDisableVertexAttribArray(backgroundTexCoordLocation);
	    GLES20.glDisableVertexAttribArray(backgroundPosLocation);
	}


	/**
	 * Draws the band texture on the top-quarter quad to the screen, with the same day or night
	 * program choice as drawFramebufferToScreen. Blending enabled in onDrawFrame composites it
	 * over the full-screen pass using source alpha.
	 */
	private void drawReflectionToScreen(boolean day) {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		
		int posLocation = blit0PosLocation, texCoordLocation = blit0TexCoordLocation, diffuseLocation = blit0DiffuseLocation;
		if(day) {
			GLES20.glUseProgram(blit0Program);
		}
		else {
			GLES20.glUseProgram(nightProgram);
			posLocation = nightPosLocation;
			texCoordLocation = nightTexCoordLocation;
			diffuseLocation = nightDiffuseLocation;
		}
		
		GLES20.glVertexAttribPointer(posLocation, 2, GLES20.GL_FLOAT, false, 0, reflectionVertices);
		GLES20.glEnableVertexAttribArray(posLocation);
		
		GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
		GLES20.glEnableVertexAttribArray(texCoordLocation);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, reflectionTexture);
		GLES20.glUniform1i(diffuseLocation, 0);
		GLES20.glViewport(0, 0, viewWidth, viewHeight);
		
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
		GLES20.glDisableVertexAttribArray(posLocation);
		GLES20.glDisableVertexAttribArray(texCoordLocation);
	}
	
	
	/**
	 * Creates two 256x512 render targets, each a framebuffer with a color texture and no depth or
	 * stencil attachment. It leaves framebuffer 0 bound afterwards, so later draws go to the
	 * screen until renderBackground rebinds framebuffer1.
	 */
	private void createFramebuffers() {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	        
	        IntBuffer intBuffer = IntBuffer.allocate(1);
	        GLES20.glGetFramebufferAttachmentParameteriv(GLES20.GL_FRAMEBUFFER, 
	        								GLES20.GL_DEPTH_ATTACHMENT,
	        								GLES20.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME, 
	        								intBuffer);

	        texture1 = createBlankTexture(textureWidth * textureHeight * 2);
	        texture1Spare = createBlankTexture(textureWidth * textureHeight * 2);
	        
	        IntBuffer framebufferIds1 = IntBuffer.allocate(1);
	        GLES20.glGenFramebuffers(1, framebufferIds1);
	        framebuffer1 = framebufferIds1.get(0);
	         
	        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer1);
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1);
	        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, 
	        							  GLES20.GL_COLOR_ATTACHMENT0, 
	                                      GLES20.GL_TEXTURE_2D, texture1, 0);
	        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, 
	        							  GLES20.GL_DEPTH_ATTACHMENT, 
	        							  GLES20.GL_TEXTURE_2D, 0, 0);
	        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, 
	        							  GLES20.GL_STENCIL_ATTACHMENT, 
	        							  GLES20.GL_TEXTURE_2D, 0, 0);
	        
	        int status1 = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
	        
	        texture2 = createBlankTexture(textureWidth * textureHeight * 2);
	        texture2Spare = createBlankTexture(textureWidth * textureHeight * 2);
	         
	        IntBuffer framebufferIds2 = IntBuffer.allocate(1);
	        GLES20.glGenFramebuffers(1, framebufferIds2);
	        framebuffer2 = framebufferIds2.get(0);
	         
	        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer2);
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
	        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, 
	        							  GLES20.GL_COLOR_ATTACHMENT0, 
	        							  GLES20.GL_TEXTURE_2D, texture2, 0);
	        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, 
	        							  GLES20.GL_DEPTH_ATTACHMENT, 
	        							  GLES20.GL_TEXTURE_2D, 0, 0);
	        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, 
	        							  GLES20.GL_STENCIL_ATTACHMENT, 
	        							  GLES20.GL_TEXTURE_2D, 0, 0);
	        
	        int status2 = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
	         
	        // Unbinding happens after both status reads, since glCheckFramebufferStatus reports on
	        // whatever framebuffer is bound.
	        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	        
	        // Each status was read while its own framebuffer was bound
	        int status = status1;
	        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
	            Log.e("FBO", "FBO 1 failed: " + Integer.toHexString(status));
	        }
	        
	        status = status2;
	        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
	            Log.e("FBO", "FBO 2 failed: " + Integer.toHexString(status));
	        }
	}

	/**
	 * Decodes the picture, keeps its top quarter, mirrors it vertically and uploads it with
	 * nearest filtering. For example, a 1080x1920 image gives a 1080x480 crop, since (int)(1920 *
	 * 0.25) = 480. If the resource fallback also decodes to null, the getWidth call throws a
	 * NullPointerException, which onSurfaceCreated does not catch.
	 */
	private int loadReflectionTexture(String path, int resourceId) {
	    int[] textures = new int[1];
	    GLES20.glGenTextures(1, textures, 0);
	    
	    if (textures[0] != 0) {
	        Bitmap bitmap;
	        	        
	        // An empty path selects the resource id, and so does a file that does not decode.
	        if (!"".equals(path)) {
	            bitmap = BitmapFactory.decodeFile(path);
	        } else {
	            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
	        }
	        if (bitmap == null) {
	            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
	        }
	        
	        // Crop the top portion (25% of images height)
	        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), (int)(bitmap.getHeight() * 0.25));
	        
	        // Flip image vertically
	        Matrix matrix = new Matrix();
	        // A -1 y scale with createBitmap reverses the row order of the crop before upload.
	        matrix.preScale(1.0f, -1.0f);
	        Bitmap flippedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix, false);
	        
	        // Ensure consistent density
	        flippedBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
	        
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

	        // Set texture filtering parameters
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
	        // ES2 samples a texture whose sides are not powers of two only with clamp-to-edge wrap
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

	        // Upload texture data
	        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, flippedBitmap, 0);

	        // Clean up
	        flippedBitmap.recycle();
	    }
	    
	    // Reached only when glGenTextures produced no name. The exception message carries the GL
	    // error code and its text.
	    if (textures[0] == 0) {
	        int error = GLES20.glGetError();
	        throw new RuntimeException("Error loading texture: " + error + ", " + GLU.gluErrorString(error));
	    }
	    
	    return textures[0];
	}
	
	/**
	 * Same decode, fallback, mirror and upload steps as loadReflectionTexture, but on the whole
	 * picture with no crop.
	 */
	private int loadBackgroundTexture(String path, int resourceId) {
	    int[] textures = new int[1];
	    GLES20.glGenTextures(1, textures, 0);

	    if (textures[0] != 0) {
	        Bitmap bitmap;
	        
	        if (!"".equals(path)) {
	            bitmap = BitmapFactory.decodeFile(path);
	        } else {
	            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
	        }
	        if (bitmap == null) {
	            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
	        }

	        // Flip image vertically
	        Matrix matrix = new Matrix();
	        matrix.preScale(1.0f, -1.0f);
	        Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

	        // Ensure consistent density
	        flippedBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
	        
	        // Bind and set texture parameters
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

	        // Set texture filtering parameters
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
	        // ES2 samples a texture whose sides are not powers of two only with clamp-to-edge wrap
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

	        // Upload texture data
	        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, flippedBitmap, 0);

	        // Clean up
	        flippedBitmap.recycle();
	    }

	    if (textures[0] == 0) {
	        int error = GLES20.glGetError();
	        throw new RuntimeException("Error loading texture: " + error + ", " + GLU.gluErrorString(error));
	    }

	    return textures[0];
	}

	/**
	 * The new value takes effect on the next onDrawFrame, which reads dayBlit for both screen
	 * passes.
	 */
	public void setDayBlit(boolean dayBlit) {
        this.dayBlit = dayBlit;        
    }
	
    /**
     * Called once per frame. At 0.0005 per frame the offset passes 1.0 after about 2000 frames,
     * then wraps back near 0. fadeCounter drops by 2 per call and is clamped to 0..100, so from
     * 100 it reaches 0 after 50 calls.
     */
    public void updateAnimation() {
        scrollOffsetValue += 0.0005f;
        
        if(scrollOffsetValue > 1.0f) {
        	scrollOffsetValue -= 1.0f;
        }
        
        fadeCounter -= 2;
        
        if(fadeCounter > 100) {
        	fadeCounter = 100;
        }
        
        if(fadeCounter <= 0) {
        	fadeCounter = 0;
        }
    }

    /**
     * The order is fixed: updateAnimation sets the offset, renderBackground fills texture1, and
     * only then can the two screen passes read from it.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        try {	        	
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
   
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            
            updateAnimation();
            renderBackground();
            
            drawFramebufferToScreen(this.dayBlit);
            drawReflectionToScreen(this.dayBlit);
            
            GLES20.glDisable(GLES20.GL_BLEND);
        } catch (Exception e) {
            Log.e("RenderContext", "Rendering error: " + e.getMessage());
        }
    }

    private int viewWidth;
    private int viewHeight;
    
    /**
     * The width and height stored here set the viewport of the two screen passes in every later
     * frame.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    	viewWidth = width;
    	viewHeight = height;
    	
        gl.glEnable(GL10.GL_BLEND);
    }

    /**
     * initPrograms, createVertexBuffers, loadTextures and createFramebuffers run in that order. An
     * IOException is printed, and the steps after the failing one are skipped. RuntimeExceptions
     * from the texture loaders are not caught here.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        try {
            initPrograms();
            createVertexBuffers();
            loadTextures();
            createFramebuffers();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isDayBlit() {
        return dayBlit;
    }
    
    /**
     * Deletes every texture, framebuffer, program and shader name that is above 0, so names that
     * failed to load as 0 are skipped. The fields keep their values afterwards.
     */
    public void releaseResources() {
        // Delete textures
        int[] textureIds = {
            texture1, texture1Spare, texture2, texture2Spare,
            backgroundTexture, noise3Texture, noise4Texture,
            reflectionTexture
        };

        for (int textureId : textureIds) {
            if (textureId > 0) {
                GLES20.glDeleteTextures(1, new int[]{ textureId }, 0);				
			}
        }

        // Delete framebuffers
        if (framebuffer1 > 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{ framebuffer1 }, 0);
        }
        if (framebuffer2 > 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{ framebuffer2 }, 0);
        }

        // Delete shader programs
        if (backgroundProgram > 0) {
			GLES20.glDeleteProgram(backgroundProgram);			
		}
        // Programs are deleted before their shaders. A shader still attached to a live program is
        // only marked for deletion.
        if (blit0Program > 0) {
			GLES20.glDeleteProgram(blit0Program);
		}
        if (nightProgram > 0) {
			GLES20.glDeleteProgram(nightProgram);
		}

        // Delete shaders
        for (int shaderId : new int[]{ backgroundVertexShader, backgroundFragmentShader, blit0VertexShader,
                blit0FragmentShader, nightVertexShader, nightFragmentShader }) {
            if (shaderId > 0) {
                GLES20.glDeleteShader(shaderId);
            }
        }
    }
}
