precision mediump float;

uniform float vOffset;
uniform sampler2D vDiffuseTexture;
uniform sampler2D vNoise1Texture;
uniform sampler2D vNoise2Texture;
varying vec2 vTexCoords;

void main()
{
    vec2 n1 = texture2D(vNoise1Texture, vTexCoords + vec2(vOffset, 0.0)).rg;
    vec2 n2 = texture2D(vNoise2Texture, vTexCoords - vec2(0.0, vOffset)).rg;
    vec2 shift = (n1 + n2 - 1.0) * 0.01;
    gl_FragColor = texture2D(vDiffuseTexture, vTexCoords + shift);
}
