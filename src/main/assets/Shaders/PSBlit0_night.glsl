precision mediump float;

uniform sampler2D vDiffuseTexture;
varying vec2 vTexCoords;

void main()
{
    vec4 color = texture2D(vDiffuseTexture, vTexCoords);
    gl_FragColor = vec4(color.rgb * 0.4, color.a);
}
