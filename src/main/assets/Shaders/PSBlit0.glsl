precision mediump float;

uniform sampler2D vDiffuseTexture;
varying vec2 vTexCoords;

void main()
{
    gl_FragColor = texture2D(vDiffuseTexture, vTexCoords);
}
