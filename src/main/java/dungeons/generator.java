/*
 * Produces flat chunk terrain made of horizontal layers: block id 7 at y=0, id 1 for y=1..15, id 3
 * for y=16..19 and id 2 at y=20, with everything above left as 0. generate builds the same columns
 * in one 32768-byte array (16x16x128), indexed (x*16+z)*128+y. generateBlockSections builds them
 * in one 4096-byte section per 16 heights, through setCube and the section form of setLayer.
 */
package dungeons;

import java.util.Random;

import org.bukkit.World;
import org.bukkit.generator.ChunkGenerator;

public class generator extends ChunkGenerator {
    /**
     * Replaces the whole section holding y with id 1 everywhere. For example, y=1 gives y>>4=0, so
     * heights 0..15 are filled.
     */
    private void setCube(byte[][] result, int y){
        byte cube[] = new byte[4096];
        for(int i=0; i<4096; i++){
            cube[i] = 1;
        }
        result[y>>4] = cube;
    }
    private void setLayer(byte[][] result, int y, int id){
        if(result[y>>4] == null){
            result[y>>4] = new byte[4096];
        }
        byte[] cube = result[y>>4];
        for(int x = 0; x < 16; x++){
            for (int z = 0; z < 16; z++) {
                // Index inside a section is (y&15)<<8 | z<<4 | x. For example, y=17, z=2, x=3
                // lands in section 1 at 256+32+3=291.
                cube[(Math.abs(y&15)<<8) | (z<<4) | x] = (byte) (id & 255);
            }
        }
        result[y>>4] = cube;
    }
    private void setLayer(byte[] result, int y, int id){
        for(int x = 0; x < 16; x++){
            for(int z = 0; z < 16; z++){
                // The flat layout puts y innermost, so x=1, z=0, y=5 is (16)*128+5=2053.
                result[(x*16+z)*128+y] = (byte) (id & 255);
            }
        }
    }
    @Override
    public byte[] generate(World world, Random random, int x, int z) {
        byte[] chunk = new byte[32768];
        setLayer(chunk, 0, 7);
        for(int y = 1; y<16; y++){
            setLayer(chunk, y, 1);
        }
        setLayer(chunk, 16, 3);
        setLayer(chunk, 17, 3);
        setLayer(chunk, 18, 3);
        setLayer(chunk, 19, 3);
        setLayer(chunk, 20, 2);
        return chunk;
    }
    @Override
    public byte[][] generateBlockSections(World world, Random random, int Chunkx, int Chunkz, BiomeGrid biomes) {
        byte[][] chunk = new byte[world.getMaxHeight() / 16][4096];
        // setCube goes first because it replaces section 0 wholesale; the layer at y=0 written
        // after it overrides the bottom of that section.
        setCube(chunk, 1);
        setLayer(chunk,0,7);
        setLayer(chunk,16,3);
        setLayer(chunk,17,3);
        setLayer(chunk,18,3);
        setLayer(chunk,19,3);
        setLayer(chunk,20,2);
        return chunk;
    }
}
