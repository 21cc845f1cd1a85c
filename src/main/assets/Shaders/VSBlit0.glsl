attribute vec2 vInPosition;
attribute vec2 vInTexCoords;
varying vec2 vTexCoords;

void main()
{
    vTexCoords = vInTexCoords;
    gl_Position = vec4(vInPosition, 0.0, 1.0);
}
