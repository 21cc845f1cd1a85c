/*
 * Reversible text scrambling built on Base64. With externFlag set, it is a plain Base64 encode or
 * decode. Otherwise, encoding Base64-encodes the text and permutes it in rows of ten characters,
 * and decoding undoes the permutation before a plain Base64 decode. Empty input or an unknown
 * operation returns "no".
 */
package app.fishing.sync;

import android.util.Base64;

public abstract class TextScrambler {

    public static String transform(String text, String operation, boolean externFlag, int textId){
        if(text.length() == 0)
            return "no";

        if(externFlag){
            switch (operation){
                case "encode":
                    return new String(Base64.encode(text.getBytes(), Base64.NO_WRAP));
                case "decode":
                    return new String(Base64.decode(text.getBytes(), Base64.NO_WRAP));
                default:
                    return "no";
            }
        }

        // Only encoding applies Base64 here; decode input is the scrambled text, which is
        // Base64-decoded at the end.
        if("encode".equals(operation))
            text = new String(Base64.encode(text.getBytes(), Base64.NO_WRAP));

        // Column order used to scramble the text; each is a permutation of 0-9.
        int[] seed;
        if(textId == 0)
            seed = new int[]{0,1,2,3,4,5,6,7,8,9};
        else
            seed = new int[]{9,8,7,6,5,4,3,2,1,0};

        // Rows of 10 cells, with the unused cells of the last row left null: 23 characters fill 3
        // rows.
        String textMatrix[][] = new String[(int)Math.ceil((double)text.length()/seed.length)][seed.length];
        int i = 0, ii = 0;


        for (int mm = 0; mm < text.length(); mm++) {
            if(mm % seed.length == 0 && mm > 0){
                i++;
                ii = 0;
            }

            if(mm == text.length() - 1)
                textMatrix[i][ii++] = text.substring(mm);
            else
                textMatrix[i][ii++] = text.substring(mm, mm + 1);
        }

        String finalString[] = new String[textMatrix.length * seed.length];
        int index = 0;

        switch (operation){
            case "encode":
                // Each row is emitted in seed order, and null cells become "-", which is outside
                // the Base64 alphabet, so the output length is always a multiple of 10. With
                // textId 1 and four characters c0 c1 c2 c3, the row comes out as six dashes
                // followed by c3 c2 c1 c0.
                for (String aTextMatrix[] : textMatrix) {
                    for (int aSeed : seed) {
                        if (aTextMatrix[aSeed] == null) {
                            finalString[index++] = "-";
                        } else {
                            finalString[index++] = aTextMatrix[aSeed];
                        }
                    }
                }


                String str3 = "";
                for(String as:finalString)
                    str3 += as;

                return str3;

            case "decode":
                // Inverts the permutation so that decodeSeed[seed[k]] = k. Picking cell
                // decodeSeed[j] for position j then restores each original character; the reversed
                // seed is its own inverse.
                int decodeSeed[] = new int[seed.length];

                int idx = 0;
                for(int s:seed)
                    decodeSeed[s] = idx++;

                idx = 0;
                for (String aTextMatrix[] : textMatrix) {
                    for (int aDecodeSeed : decodeSeed) {
                        String ts = aTextMatrix[aDecodeSeed];
                        // Padding cells, and cells left null in a short last row, decode to
                        // nothing.
                        if (ts == null || "-".equals(ts)) {
                            finalString[idx++] = "";
                        } else {
                            finalString[idx++] = ts;
                        }
                    }
                }

                String str4 = "";
                for(String as:finalString)
                    str4 += as;

                return transform(str4, "decode", true, 0);

            default:
                return "no";
        }
    }
}
