package com.galvolio.fishing.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.DisplayMetrics;

import app.fishing.sync.ShaderReader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;

public class RenderContext implements GLSurfaceView.Renderer
{
	// Background vertices
	private FloatBuffer m_BackGroundVertexsWA;
	
	// Background Indexes
	private IntBuffer m_BackGroundIndexesWA;

	// Background texture coordinates
	private FloatBuffer m_BackGroundTexCoordsWA;
	
	// Background second set of texture coordinates, in case we want to repeat the texture
	private FloatBuffer m_BackGroundTexCoords2WA;
	
	// Land vertices
	private FloatBuffer m_LandVertexsWA;
        
        //Context
        private Context context;
	
	// Background shader handles
	private int m_vBackGroundVertexShaderHandle;
	private int m_vBackGroundPixelShaderHandle;
	private int m_vBackGroundProgram;
	private int m_BackGroundVertexsAttribLocation;
	private int m_BackGroundTexCoordsAttribLocation;
	private int m_UniformOffsetHandle;
	private int m_UniformDiffuseTextureHandle;
	private int m_UniformNormal1TextureHandle;
	private int m_UniformNormal2TextureHandle;
	
	// Day blit shader handles
	private int m_vBlit0VertexShaderHandle;
	private int m_vBlit0PixelShaderHandle;
	private int m_vBlit0Program;
	private int m_Blit0VertexsAttribLocation;
	private int m_Blit0TexCoordsAttribLocation;
	private int m_Blit0UniformDiffuseTextureHandle;
	
	// Night blit shader handles
	private int m_vBlit4VertexShaderHandle;
	private int m_vBlit4PixelShaderHandle;
	private int m_vBlit4Program;
	private int m_Blit4VertexsAttribLocation;
	private int m_Blit4TexCoordsAttribLocation;
	private int m_Blit4UniformDiffuseTextureHandle;
	
	// Blit1 shader handles
	private int m_vBlit1VertexShaderHandle;
	private int m_vBlit1PixelShaderHandle;
	private int m_vBlit1Program;
	private int m_Blit1VertexsAttribLocation;
	private int m_Blit1TexCoordsAttribLocation;
	private int m_Blit1UniformDiffuseTextureHandle;
	private int m_Blit1UniformLightPosHandle;
	
	/**
	 * Two triangles spanning the full width and y 0.5 to 1.0, the top quarter of clip space. The
	 * vertex order matches m_BackGroundTexCoords, so the strip gets texture coordinates 0 to 1.
	 */
	private float m_LandVertexs[] =
	{
		-1.0f,  0.5f,
		1.0f,  0.5f,
		-1.0f,  1.0f,
		1.0f,  0.5f,
		1.0f,  1.0f,
		-1.0f,  1.0f,
		
	};
	
	private int m_BackGroundIndexes[] = 
	{
		1, 2, 3,
		1, 2, 3,
	};
	
	private float m_BackGroundTexCoords[] = 
	{
		0.0f, 0.0f,
		1.0f, 0.0f,
		0.0f, 1.0f,
		1.0f, 0.0f,
		1.0f, 1.0f,
		0.0f, 1.0f,
	};
	
	/**
	 * Coordinates up to 3.0 repeat the texture three times per axis under the default GL_REPEAT
	 * wrap mode.
	 */
	private float m_BackGroundTexCoords2[] = 
	{
		0.0f, 0.0f,
		3.0f, 0.0f,
		0.0f, 3.0f,
		3.0f, 0.0f,
		3.0f, 3.0f,
		0.0f, 3.0f,
	};
	
	/**
	 * A full-screen quad in clip space made of two triangles, matching the 6 vertices passed to
	 * glDrawArrays.
	 */
	private float m_BackGroundVertexs[] =
	{
		-1.0f, -1.0f,
		1.0f, -1.0f,
		-1.0f,  1.0f,
		1.0f, -1.0f,
		1.0f,  1.0f,
		-1.0f,  1.0f,
	};
	
       
	
	// Framebuffer objects
	private int m_vFrameBufferObjectHandle;
	private int m_vFrameBufferObject2Handle;
	
	// Render textures
	private int m_vTextureRTHandle;
	private int m_vTextureRT2Handle;
	private int m_vTextureRTHandleAlias;
	private int m_vTextureRT2HandleAlias;
	private int m_vTextureRTWidth;
	private int m_vTextureRTHeigth;
	
	// Textures
	private int m_iBackGround1TextureHandle;
	private int m_LandTextureHandle;
	private int m_iNoise1TextureHandle;
	private int m_iNoise2TextureHandle;
	
	private boolean m_bRenderHUDEnabled = true;
	private float m_fCurrentXPos = 0;
	private float m_fCurrentYPos = 0;	
	private int m_iBlitPath =0;
	private int m_iConsecutiveTouchs =0;
	private int m_iCurrentSelectedTexture =0;
	private int m_iXScreenRes;
	private int m_iYScreenRes;
	
	private float m_vOffset =0;
	
	private AssetManager m_vAssetManager;
        private String m_targetPath;
        private int m_pondRes;
	
	/**
	 * Only stores settings. GL objects cannot be made here because there is no GL context until
	 * onSurfaceCreated runs on the render thread.
	 */
	public RenderContext(Context context, String targetPath, int pondRes, int resId)
	{
          this.context = context;  
            m_vAssetManager = context.getAssets();
            m_targetPath = targetPath;
            m_pondRes = pondRes;
            // The background pass always renders at 256x512, whatever the screen size, and the
            // blit stretches it to full screen.
            m_vTextureRTWidth = 256;
            m_vTextureRTHeigth = 512;
	}
	
	private void BindActiveTexture()
	{
                // The pond's background is the one texture loaded, so every selection binds it;
                // unit 0 would otherwise keep the land texture of the previous frame.
                glBindTexture(GL_TEXTURE_2D, m_iBackGround1TextureHandle);
	}
	
	private int CreateEmptyTexture(int iSize)
	{
		IntBuffer tmpTextureHandle = IntBuffer.allocate(1);
		glGenTextures(1, tmpTextureHandle);
		int tHandle = tmpTextureHandle.get(0);
		
		glBindTexture(GL_TEXTURE_2D, tHandle);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		
		ByteBuffer pBuffer = ByteBuffer.allocate(iSize);
		
		// The size comes from m_vTextureRTWidth and m_vTextureRTHeigth, not from iSize. The zeroed
		// buffer must hold at least width * height * 2 bytes for RGB565, for example 256 * 512 * 2
		// = 262144.
		glTexImage2D(GL_TEXTURE_2D, 0, GL_RGB, m_vTextureRTWidth, m_vTextureRTHeigth, 0, GL_RGB, GL_UNSIGNED_SHORT_5_6_5, pBuffer);
		
		return tHandle;
	}
	
	/**
	 * Returns 0 when compilation fails, after deleting the shader, so callers receive 0 rather
	 * than a broken handle.
	 */
	private int CreatePixelShader(String path) throws IOException
	{
		ShaderReader source = new ShaderReader(m_vAssetManager.open(path));
		int shader = glCreateShader(GL_FRAGMENT_SHADER);
		
		String shaderCode = source.readSource();
		glShaderSource(shader, shaderCode);
		glCompileShader(shader);
		
		int[] compileStatus = new int[1];
		glGetShaderiv(shader, GL_COMPILE_STATUS, compileStatus, 0);
		
		if(compileStatus[0] == GL_FALSE )
		{
			glDeleteShader(shader);
			shader = 0;
		}
		
		return shader;
	}
	
	private int loadTexture(String targetPath, int pondRes)
	{
	  final int[] textureHandle = new int[1];
	 
	  glGenTextures(1, textureHandle, 0);
	 
	  if (textureHandle[0] != 0)
	  {
            Bitmap bitmap;
            // An empty path selects the bundled resource pondRes. Any other value goes to
            // decodeFile, and a file that does not decode falls back to pondRes.
            if (!"".equals(targetPath)) {
                bitmap = BitmapFactory.decodeFile(targetPath);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), pondRes);
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), pondRes);
            }
            
                Matrix flip = new Matrix();
                // Bitmap rows run top-down, but the quads map texture t = 0 to the bottom vertex.
                // Flipping vertically makes the image appear upright on screen.
                flip.preScale(1f, -1f);
                Bitmap bmFlip = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), flip, false);
                bmFlip.setDensity(DisplayMetrics.DENSITY_DEFAULT);
	 
          // Bind to the texture in OpenGL
          glBindTexture(GL_TEXTURE_2D, textureHandle[0]);
 
          // Set filtering
          glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
          glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
          // ES2 samples a texture whose sides are not powers of two only with clamp-to-edge wrap
          glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
          glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
 
          // Load the bitmap into the bound texture.
          GLUtils.texImage2D(GL_TEXTURE_2D, 0, bmFlip, 0);
 
          // Recycle the bitmap, since its data has been loaded into OpenGL.
          bmFlip.recycle();	   	  
	  }
	 
	  // glGenTextures yields 0 only when no name could be created. In that case no upload was
	  // attempted.
	  if (textureHandle[0] == 0)
	  {
	 	int error = glGetError();
	 	throw new RuntimeException("Error loading texture: " + error + ", " + GLU.gluErrorString(error));
	  }
	 
	  return textureHandle[0];
	}
	
        private int loadLandTexture(String targetPath, int pondRes)
	{
	  final int[] textureHandle = new int[1];
	 
	  glGenTextures(1, textureHandle, 0);
	 
	  if (textureHandle[0] != 0)
	  {
                Bitmap bitmap;
                if (!"".equals(targetPath)) {
                    bitmap = BitmapFactory.decodeFile(targetPath);
                } else {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), pondRes);
                }	
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), pondRes);
                }
                
                // Keep only the top quarter of the image
                Bitmap bmPartial = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), (int)(bitmap.getHeight()*0.25));
            
                Matrix flip = new Matrix();
                flip.preScale(1f, -1f);
                Bitmap bmFlip = Bitmap.createBitmap(bmPartial, 0, 0, bmPartial.getWidth(), bmPartial.getHeight(), flip, false);
                bmFlip.setDensity(DisplayMetrics.DENSITY_DEFAULT);
	 
          // Bind to the texture in OpenGL
          glBindTexture(GL_TEXTURE_2D, textureHandle[0]);
 
          // Set filtering
          glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
          glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
          // ES2 samples a texture whose sides are not powers of two only with clamp-to-edge wrap
          glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
          glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
 
          // Load the bitmap into the bound texture.
          GLUtils.texImage2D(GL_TEXTURE_2D, 0, bmFlip, 0);
 
          // Recycle the bitmap, since its data has been loaded into OpenGL.
          bmFlip.recycle();	   	  
	  }
	 
	  if (textureHandle[0] == 0)
	  {
	 	int error = glGetError();
	 	throw new RuntimeException("Error loading texture: " + error + ", " + GLU.gluErrorString(error));
	  }
	 
	  return textureHandle[0];
	}

        /**
         * Returns null when the asset cannot be opened.
         */
        public Bitmap getBitmapFromAsset(String filePath) {
    try (InputStream asset = m_vAssetManager.open(filePath)) {
        return BitmapFactory.decodeStream(asset);
    } catch (IOException e) {
    }
    return null;

}
        
	private int CreateTexture(String name) throws IOException
	{
		//create handle for texture
		TGAFile file = new TGAFile(m_vAssetManager.open(name));
		
		IntBuffer tmpTextureHandle = IntBuffer.allocate(1);
		glGenTextures(1, tmpTextureHandle);
		int tHandle = tmpTextureHandle.get(0);
		
		//bind texture
		glBindTexture(GL_TEXTURE_2D, tHandle);
		
		//set min/mag filter
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		
		// GL reads width * height * 3 bytes from the image buffer. With the default unpack
		// alignment of 4, each row must be padded to a multiple of 4, for example 255 * 3 = 765
		// bytes padded to 768.
		glTexImage2D(GL_TEXTURE_2D, 0, GL_RGB, file.GetWidth(), file.GetHeigth(), 0, GL_RGB, GL_UNSIGNED_BYTE, file.GetFileImage());
		
		return tHandle;
	}
	
	private int CreateVertexShader(String path) throws IOException
	{
		ShaderReader source = new ShaderReader(m_vAssetManager.open(path));
		int shader = glCreateShader(GL_VERTEX_SHADER);
		
		String shaderCode = source.readSource();
		glShaderSource(shader, shaderCode);
		glCompileShader(shader);
		
		int[] compileStatus = new int[1];
		glGetShaderiv(shader, GL_COMPILE_STATUS, compileStatus, 0);
		
		if(compileStatus[0] == GL_FALSE )
		{
			glDeleteShader(shader);
			shader = 0;
		}
		
		return shader;
	}
	
	/**
	 * Returns 0 when linking fails, after deleting the program.
	 */
	private int CreateProgram(int vVertexShaderHandle,int vPixelShaderHandle)
	{
		int program = glCreateProgram();
		
		glAttachShader(program, vVertexShaderHandle);
		glAttachShader(program, vPixelShaderHandle);
		glLinkProgram(program);
		
		int[] linkStatus = new int[1];
		glGetProgramiv(program, GL_LINK_STATUS, linkStatus, 0);
		
		if(linkStatus[0] != GL_TRUE )
		{
			glDeleteProgram(program);
			program = 0;
		}
		
		return program;
	}
	
	private void LoadBuffers() throws IOException
	{
		//Create buffer for background vertexs
		ByteBuffer tmpBuffer = ByteBuffer.allocateDirect(4 * m_BackGroundVertexs.length);
		// GL reads direct buffers in native byte order. The factor 4 is the size of a float or an
		// int.
		tmpBuffer.order(ByteOrder.nativeOrder());
		
		m_BackGroundVertexsWA = tmpBuffer.asFloatBuffer();
		m_BackGroundVertexsWA.put(m_BackGroundVertexs);
		// put advances the position, and glVertexAttribPointer reads from the current position, so
		// it must be rewound to 0.
		m_BackGroundVertexsWA.position(0);
		
		//Create buffer for background texture coordinates
		tmpBuffer = ByteBuffer.allocateDirect(4 * m_BackGroundTexCoords.length);
		tmpBuffer.order(ByteOrder.nativeOrder());
		
		m_BackGroundTexCoordsWA = tmpBuffer.asFloatBuffer();
		m_BackGroundTexCoordsWA.put(m_BackGroundTexCoords);
		m_BackGroundTexCoordsWA.position(0);
		
		//Create buffer for background texture 2 coordinates
		tmpBuffer = ByteBuffer.allocateDirect(4 * m_BackGroundTexCoords2.length);
		tmpBuffer.order(ByteOrder.nativeOrder());
		
		m_BackGroundTexCoords2WA = tmpBuffer.asFloatBuffer();
		m_BackGroundTexCoords2WA.put(m_BackGroundTexCoords2);
		m_BackGroundTexCoords2WA.position(0);
		
                //Create buffer for background indexes        
                tmpBuffer = ByteBuffer.allocateDirect(4 * m_BackGroundIndexes.length);
		tmpBuffer.order(ByteOrder.nativeOrder());
		
		m_BackGroundIndexesWA = tmpBuffer.asIntBuffer();
		m_BackGroundIndexesWA.put(m_BackGroundIndexes);
		m_BackGroundIndexesWA.position(0);
                
                //Create buffer for land vertexs
		tmpBuffer = ByteBuffer.allocateDirect(4 * m_LandVertexs.length);
		tmpBuffer.order(ByteOrder.nativeOrder());
		
		m_LandVertexsWA = tmpBuffer.asFloatBuffer();
		m_LandVertexsWA.put(m_LandVertexs);
		m_LandVertexsWA.position(0);
	}
	
	private void LoadShaders() throws IOException
	{
		// Load background shaders
		m_vBackGroundVertexShaderHandle = CreateVertexShader("Shaders/VSBackGround.glsl");
		m_vBackGroundPixelShaderHandle = CreatePixelShader("Shaders/PSBackGround.glsl");
		m_vBackGroundProgram = CreateProgram(m_vBackGroundVertexShaderHandle, m_vBackGroundPixelShaderHandle);
		m_BackGroundVertexsAttribLocation = glGetAttribLocation(m_vBackGroundProgram, "vInPosition");
		m_BackGroundTexCoordsAttribLocation = glGetAttribLocation(m_vBackGroundProgram, "vInTexCoords");
		m_UniformOffsetHandle = glGetUniformLocation(m_vBackGroundProgram, "vOffset");
		m_UniformDiffuseTextureHandle = glGetUniformLocation(m_vBackGroundProgram, "vDiffuseTexture");
		m_UniformNormal1TextureHandle = glGetUniformLocation(m_vBackGroundProgram, "vNoise1Texture");
		m_UniformNormal2TextureHandle = glGetUniformLocation(m_vBackGroundProgram, "vNoise2Texture");
		
		// Load day blit shaders
		m_vBlit0VertexShaderHandle = CreateVertexShader("Shaders/VSBlit0.glsl");
		m_vBlit0PixelShaderHandle = CreatePixelShader("Shaders/PSBlit0.glsl");
		m_vBlit0Program = CreateProgram(m_vBlit0VertexShaderHandle, m_vBlit0PixelShaderHandle);
		m_Blit0VertexsAttribLocation = glGetAttribLocation(m_vBlit0Program, "vInPosition");
		m_Blit0TexCoordsAttribLocation = glGetAttribLocation(m_vBlit0Program, "vInTexCoords");
		m_Blit0UniformDiffuseTextureHandle = glGetUniformLocation(m_vBlit0Program, "vDiffuseTexture");
		
		// Load night blit shaders
		m_vBlit4VertexShaderHandle = CreateVertexShader("Shaders/VSBlit0.glsl");
		m_vBlit4PixelShaderHandle = CreatePixelShader("Shaders/PSBlit0_night.glsl");
		m_vBlit4Program = CreateProgram(m_vBlit4VertexShaderHandle, m_vBlit4PixelShaderHandle);
		m_Blit4VertexsAttribLocation = glGetAttribLocation(m_vBlit4Program, "vInPosition");
		m_Blit4TexCoordsAttribLocation = glGetAttribLocation(m_vBlit4Program, "vInTexCoords");
		m_Blit4UniformDiffuseTextureHandle = glGetUniformLocation(m_vBlit4Program, "vDiffuseTexture");
	}
	
        private void LoadTextures() throws IOException {
        //Pond image from file or resource
        m_iBackGround1TextureHandle  = loadTexture(this.m_targetPath, m_pondRes);
        m_LandTextureHandle = loadLandTexture(this.m_targetPath, m_pondRes);
        
        //Images from asset
        m_iNoise1TextureHandle = CreateTexture("Textures/wNoise3.tga");
        m_iNoise2TextureHandle = CreateTexture("Textures/wNoise4.tga");
    }
	
        private void RenderBlitPath0(boolean daylight)
	{
	  	//disable framebuffer
		glBindFramebuffer(GL_FRAMEBUFFER, 0);
		
		//disable depth test
		glDisable(GL_DEPTH_TEST);
		
		//set program, with its own locations
                int vertexs = m_Blit0VertexsAttribLocation, texCoords = m_Blit0TexCoordsAttribLocation, diffuse = m_Blit0UniformDiffuseTextureHandle;
                if (daylight) {
                    glUseProgram(m_vBlit0Program);
                } else {
                    glUseProgram(m_vBlit4Program);
                    vertexs = m_Blit4VertexsAttribLocation;
                    texCoords = m_Blit4TexCoordsAttribLocation;
                    diffuse = m_Blit4UniformDiffuseTextureHandle;
                }
		
		//set vertexs
		glVertexAttribPointer(vertexs, 2, GL_FLOAT, false, 0, m_BackGroundVertexsWA);
		glEnableVertexAttribArray(vertexs);
		
		//set tex coords
		glVertexAttribPointer(texCoords, 2, GL_FLOAT, false, 0, m_BackGroundTexCoordsWA);
		glEnableVertexAttribArray(texCoords);
		
		// Set the active texture unit to texturehandle
		glActiveTexture(GL_TEXTURE0);
		
		// Bind the texture to this unit.
		glBindTexture(GL_TEXTURE_2D, m_vTextureRTHandle);
		
		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		glUniform1i(diffuse, 0);
		
		//set viewport
		glViewport(0, 0, m_iXScreenRes, m_iYScreenRes);
		
		glDrawArrays(GL_TRIANGLES, 0, 6);
		
		glDisableVertexAttribArray(vertexs);
		glDisableVertexAttribArray(texCoords);
	}
	
	private void RenderDefaultPath()
	{
		//set framebuffer
		glBindFramebuffer(GL_FRAMEBUFFER, m_vFrameBufferObjectHandle);
		
		//disable depth test
		glDisable(GL_DEPTH_TEST);
		
		//set program
		glUseProgram(m_vBackGroundProgram);
		
		//set vertexs
		glVertexAttribPointer(m_BackGroundVertexsAttribLocation, 2, GL_FLOAT, false, 0, m_BackGroundVertexsWA);
		glEnableVertexAttribArray(m_BackGroundVertexsAttribLocation);
		
		//set tex coords
		glVertexAttribPointer(m_BackGroundTexCoordsAttribLocation, 2, GL_FLOAT, false, 0, m_BackGroundTexCoordsWA);
		glEnableVertexAttribArray(m_BackGroundTexCoordsAttribLocation);
		
		// Set the active texture unit to texture unit 0.
		glActiveTexture(GL_TEXTURE0);
		
		BindActiveTexture();
		
		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		glUniform1i(m_UniformDiffuseTextureHandle, 0);
		
		// Set the active texture unit to texture unit 1.
		glActiveTexture(GL_TEXTURE1);
				
		// Bind the texture to this unit.
		glBindTexture(GL_TEXTURE_2D, m_iNoise1TextureHandle);
		 
		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 1.
		glUniform1i(m_UniformNormal1TextureHandle, 1);
		
		glActiveTexture(GL_TEXTURE2);
		
		// Bind the texture to this unit.
		glBindTexture(GL_TEXTURE_2D, m_iNoise2TextureHandle);
		
		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 2.
		glUniform1i(m_UniformNormal2TextureHandle, 2);
		
                // Keeps m_vOffset within about 0 to 1 and scrolls the noise over time.
                glUniform1f(m_UniformOffsetHandle, m_vOffset);
                
		//set viewport
		glViewport(0, 0, m_vTextureRTWidth, m_vTextureRTHeigth);
		
                //draw triangles
		glDrawArrays(GL_TRIANGLES, 0, 6);
		
		glDisableVertexAttribArray(m_BackGroundTexCoordsAttribLocation);
		glDisableVertexAttribArray(m_BackGroundVertexsAttribLocation);
	}
	
        private void RenderLand(boolean daylight)
	{
	  	//disable framebuffer
		glBindFramebuffer(GL_FRAMEBUFFER, 0);
		
		//disable depth test
		glDisable(GL_DEPTH_TEST);
		
		//set program, with its own locations
                int vertexs = m_Blit0VertexsAttribLocation, texCoords = m_Blit0TexCoordsAttribLocation, diffuse = m_Blit0UniformDiffuseTextureHandle;
                if (daylight) {
                    glUseProgram(m_vBlit0Program);
                } else {
                    glUseProgram(m_vBlit4Program);
                    vertexs = m_Blit4VertexsAttribLocation;
                    texCoords = m_Blit4TexCoordsAttribLocation;
                    diffuse = m_Blit4UniformDiffuseTextureHandle;
                }
		
		//set vertexs
		glVertexAttribPointer(vertexs, 2, GL_FLOAT, false, 0, m_LandVertexsWA);
		glEnableVertexAttribArray(vertexs);
		
		//set tex coords
		glVertexAttribPointer(texCoords, 2, GL_FLOAT, false, 0, m_BackGroundTexCoordsWA);
		glEnableVertexAttribArray(texCoords);
		
		// Set the active texture unit to texturehandle
		glActiveTexture(GL_TEXTURE0);
		
		// Bind the texture to this unit.
		glBindTexture(GL_TEXTURE_2D, m_LandTextureHandle);
		
		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		glUniform1i(diffuse, 0);
		
		//set viewport
		glViewport(0, 0, m_iXScreenRes, m_iYScreenRes);
		
		glDrawArrays(GL_TRIANGLES, 0, 6);
		
		glDisableVertexAttribArray(vertexs);
		glDisableVertexAttribArray(texCoords);
	}
	
	private void SetUpRenderState()
	{
	  	//disable framebuffer
		glBindFramebuffer(GL_FRAMEBUFFER, 0);
		
		IntBuffer tmpBuffer = IntBuffer.allocate(1);
		glGetFramebufferAttachmentParameteriv(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME, tmpBuffer);
		
		//create textures (RGB565, 2 bytes per pixel)
		m_vTextureRTHandle = CreateEmptyTexture(m_vTextureRTWidth * m_vTextureRTHeigth * 2);
		m_vTextureRTHandleAlias = CreateEmptyTexture(m_vTextureRTWidth * m_vTextureRTHeigth * 2);
		
                //Assign framebuffer 1
		IntBuffer tmpFramebufferHandle = IntBuffer.allocate(1);
		glGenFramebuffers(1, tmpFramebufferHandle);
		m_vFrameBufferObjectHandle = tmpFramebufferHandle.get(0);
		
		//bind frame buffer
		glBindFramebuffer(GL_FRAMEBUFFER, m_vFrameBufferObjectHandle);
		glBindTexture(GL_TEXTURE_2D, m_vTextureRTHandle);
		glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, m_vTextureRTHandle, 0);
		// Only a colour attachment is used. Depth and stencil are explicitly detached.
		glFramebufferTexture2D(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_TEXTURE_2D, 0, 0);
		glFramebufferTexture2D(GL_FRAMEBUFFER, GL_STENCIL_ATTACHMENT, GL_TEXTURE_2D, 0, 0);
		glCheckFramebufferStatus(GL_FRAMEBUFFER);
		
		//create textures (RGB565, 2 bytes per pixel)
		m_vTextureRT2Handle = CreateEmptyTexture(m_vTextureRTWidth * m_vTextureRTHeigth * 2);
		m_vTextureRT2HandleAlias = CreateEmptyTexture(m_vTextureRTWidth * m_vTextureRTHeigth * 2);
		
		//Assign framebuffer 2
		tmpFramebufferHandle = IntBuffer.allocate(1);
		glGenFramebuffers(1, tmpFramebufferHandle);
		m_vFrameBufferObject2Handle = tmpFramebufferHandle.get(0);
		
		//bind frame buffer
		glBindFramebuffer(GL_FRAMEBUFFER, m_vFrameBufferObject2Handle);
		glBindTexture(GL_TEXTURE_2D, m_vTextureRT2Handle);
		glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, m_vTextureRT2Handle, 0);
		glFramebufferTexture2D(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_TEXTURE_2D, 0, 0);
		glFramebufferTexture2D(GL_FRAMEBUFFER, GL_STENCIL_ATTACHMENT, GL_TEXTURE_2D, 0, 0);
		glCheckFramebufferStatus(GL_FRAMEBUFFER);
		
		// Leaves the window surface bound when setup finishes.
		glBindFramebuffer(GL_FRAMEBUFFER, 0);
	}
	
        public boolean ProcessActionDown(float x, float y) {
            // Maps pixels to clip space, with y flipped because screen y grows downward. On a
            // 1080-pixel-wide screen, x = 1000 gives 1000 / 540 - 1 = 0.852, which counts as the
            // right edge.
            float newXPos = x / (m_iXScreenRes / 2.0f) - 1.0f;
            float newYPos = (y / (m_iYScreenRes / 2.0f) - 1.0f) * -1.0f;
            // Check for touch on the right edge
            if (newXPos > 0.85f && newXPos < 1.0f && newYPos > -1.0f && newYPos < 0.85f) {
                UpdateBlitPath();
                return true;
            } else if (newXPos > -1.0f && newXPos < -0.85f && newYPos > -1.0f && newYPos < 0.85f) { //Check for touch on the left edge
                UpdateSelectedTexture();
                return true;
            }
            
            return false;
        }
        
	public void ProcessDoubleTouchInput(float x, float y)
	{
                // Splits the screen in half. A touch exactly at the centre, where newXPos is 0,
                // counts as left.
                float newXPos = x / (m_iXScreenRes / 2.0f) - 1.0f;
                if (newXPos > 0.0 ) {
                    UpdateBlitPath();
                } else {
                    UpdateSelectedTexture();
                }
	}
	
        /**
        Keep daylight state
        */
        private boolean daylight = true;
        public void SetDayLightEnabled(boolean state) {
            daylight = state;
        }
        
        public boolean getDayLightEnabled() {
            return daylight;
        }
        
	public void SetTouchCoords(float x, float y) {
		m_fCurrentXPos = x / (m_iXScreenRes / 2.0f) - 1.0f;
		m_fCurrentYPos = (y / (m_iYScreenRes / 2.0f) - 1.0f) * -1.0f;
		// Each touch adds 4 and each step removes 2, so one touch lasts two frames. The counter is
		// clamped to 0..100 only in UpdateStepData, so it can briefly exceed 100.
		m_iConsecutiveTouchs+=4;
                
	}
	
	public void UpdateBlitPath()
	{
		// Cycles through 0..8.
		++m_iBlitPath;
		if(m_iBlitPath == 9)
		{
			m_iBlitPath = 0;
		}
	}
	
	public void UpdateSelectedTexture()
	{
		
		// Cycles through 0..3.
		++m_iCurrentSelectedTexture;
		if(m_iCurrentSelectedTexture == 4) 
		{
			m_iCurrentSelectedTexture = 0;
		}
	}
	
        public void UpdateStepData()
	{
		// At 0.0005 per frame, a full cycle takes 2000 frames, about 33 seconds at 60 fps.
		// Subtracting 1 keeps the remainder, and because the test is strict, a value of exactly
		// 1.0 lasts one more frame.
		m_vOffset += 0.0005f;
		if(m_vOffset>1.0f)
		{
			m_vOffset -= 1.0f;
		}
		
		m_iConsecutiveTouchs-=2;
                
		if(m_iConsecutiveTouchs>100)
		{
			m_iConsecutiveTouchs = 100;
		}
		if(m_iConsecutiveTouchs<=0)
		{
			m_iConsecutiveTouchs = 0;
		}
	}
	
	@Override
	public void onDrawFrame(GL10 gl) 
	{
            // Order matters. The offscreen pass must fill the render texture before the blit
            // samples it, and the land strip is drawn last so it lands on top of the blit.
            UpdateStepData();
            RenderDefaultPath();
            RenderBlitPath0(daylight);
            RenderLand(daylight);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		m_iXScreenRes = width;
		m_iYScreenRes = height;
		
		// Blending is enabled without setting a blend function. The default GL_ONE, GL_ZERO
		// overwrites, so later draws still replace what is beneath them.
		gl.glEnable(GL10.GL_BLEND);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// If any step throws, the later steps are skipped and their handles stay 0, because the
		// exception is only printed.
		try {
		    LoadShaders();
	    	LoadBuffers();
	    	LoadTextures();
	    	SetUpRenderState();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
