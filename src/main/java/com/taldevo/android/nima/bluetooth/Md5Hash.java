package com.taldevo.android.nima.bluetooth;

//This is an md5 hash function written in inefficient java code.
final public class Md5Hash {

	//Additive constants used by the step functions, indexed from 1: the integer part of
	//|sin(i)| * 2^32 for i from 1 to 64 (RFC 1321)
	private static final int sineTable[] = new int[64];

	static {
		for (int i = 0; i < 64; i++) {
			sineTable[i] = (int) (long) Math.floor(Math.abs(StrictMath.sin(i + 1)) * 4294967296.0);
		}
	}
	
	//This is a rotation left function.
	static private int rotateLeft(int a, int s) {
        return a >>> (32 -s) | (a << s);
    }

	//Now code the four auxiliary functions.
	static private int auxF(int B, int C, int D) {
        return (B & C) | (~B & D);
    }
	
	static private int auxG(int B, int C, int D) {
        return (B & D) | (C & ~D);
    }
	
	static private int auxH(int B, int C, int D) {
        return B ^ C ^ D;
    }
	
	static private int auxI(int B, int C, int D) {
        return C ^ (B | ~D);
    }	
	
	//Here we can declare a function for performing the required operation rather than repeating this 64 times
	static private int stepF(int A, int B, int C, int D, int Mval, int s, int sinIndex, int []M) {
		return (B + rotateLeft(A + auxF(B, C, D) + M[Mval] + sineTable[sinIndex - 1], s));
	}
	
	//Here the same function, but this function implements steps G
	static private int stepG(int A, int B, int C, int D, int Mval, int s, int sinIndex, int []M) {
		return (B + rotateLeft(A + auxG(B, C, D) + M[Mval] + sineTable[sinIndex - 1], s));
	}
	
	//Now the H step
	static private int stepH(int A, int B, int C, int D, int Mval, int s, int sinIndex, int []M) {
		return (B + rotateLeft(A + auxH(B, C, D) + M[Mval] + sineTable[sinIndex - 1], s));
	}	
	
	//Now the I step
	static private int stepI(int A, int B, int C, int D, int Mval, int s, int sinIndex, int []M) {
		return (B + rotateLeft(A + auxI(B, C, D) + M[Mval] + sineTable[sinIndex - 1], s));
	}	

	//Here is where the hash value is calculated
	public static byte[] md5(byte[] toHash) {
		
		//First put together the byte array we're going to perform the hash on
		int rawSize = toHash.length;
		
		//Calculate how many pad bytes are required
		//Aim is to make 64 bytes less 8 of data and 8 for the long at the end
		int padSize = (64 + 56 - (rawSize % 64)) % 64;
		//The 0x80 byte always needs room: a length of 56 mod 64 takes a whole block of padding
		if (padSize == 0) {
			padSize = 64;
		}
		int finSize = rawSize + padSize + 8;
		long origBitLen = rawSize * 8;
		
		//Create the final, padded byte array, and fill it with rawBytes and padding
		byte[] paddedBytes = new byte[finSize];
		
		//Make a try catch block, because arraycopy throws an exception set to null pointer if it's not happy
		try {
			System.arraycopy(toHash, 0, paddedBytes, 0, toHash.length);
		} catch (Exception ex) {
			//Do nothing because we already know it will go ok
		}
		//End of the try catch block
		
		//Now set the 0x80 after the all the rawbytes
		paddedBytes[rawSize] = (byte) 0x80;
		
		//Now set all the padded bytes to 0x00
		for(int x = rawSize + 1; x < rawSize + padSize; x++) {
			paddedBytes[x] = (byte) 0x00;
		}
		
		//Add in the long that contains the original size of the input
		long temp = origBitLen;
		for(int x = paddedBytes.length - 8; x < paddedBytes.length; x++) {
			paddedBytes[x] = (byte) temp;
			temp >>>= 8;
		}
			
		//Now we can get on with actually implementing the operation
		//Instantiate the variables for the result of the md5 hash
		int a = 0x67452301;
		int b = 0xefcdab89;
		int c = 0x98badcfe;
		int d = 0x10325476;
		
		//Declare the full-word buffer M, and the blocks that will take the M
		//integers up in blocks
		int M[];
		M = new int[16];
		
		//Make the counter variable for this
		int wordCount = 0;
		
		//Keep on looping through these blocks during hashing
		do {
			//Fill M with 16 full-words from the current 64-byte block
			for(int x = 0; x < 16; x++) {

				M[x] = 0x00000000;
				
				//Read each full-word little-endian
				for(int y = 3; y >= 0; y--) {
					M[x] <<= 8;
					M[x] += (0x00 | (paddedBytes[(x * 4) + wordCount + y] )) & 0x000000ff;
				}
			}
			
			//Save the original input state into AA, BB, CC and DD
			int AA = a, BB = b, CC = c, DD = d;
			
			//Here is where the functions for the steps are used
			//first row
			a = stepF(a, b, c, d, 0, 7, 1, M);
			d = stepF(d, a, b, c, 1, 12, 2, M);
			c = stepF(c, d, a, b, 2, 17, 3, M);
			b = stepF(b, c, d, a, 3, 22, 4, M);
			
			//Second row
			a = stepF(a, b, c, d, 4, 7, 5, M);
			d = stepF(d, a, b, c, 5, 12, 6, M);
			c = stepF(c, d, a, b, 6, 17, 7, M);
			b = stepF(b, c, d, a, 7, 22, 8, M);
			
			//Third row
			a = stepF(a, b, c, d, 8, 7, 9, M);
			d = stepF(d, a, b, c, 9, 12, 10, M);
			c = stepF(c, d, a, b, 10, 17, 11, M);
			b = stepF(b, c, d, a, 11, 22, 12, M);
			
			//Fourth
			a = stepF(a, b, c, d, 12, 7, 13, M);
			d = stepF(d, a, b, c, 13, 12, 14, M);
			c = stepF(c, d, a, b, 14, 17, 15, M);
			b = stepF(b, c, d, a, 15, 22, 16, M);			
			
			//First G row
			a = stepG(a, b, c, d, 1, 5, 17, M);
			d = stepG(d, a, b, c, 6, 9, 18, M);
			c = stepG(c, d, a, b, 11, 14, 19, M);
			b = stepG(b, c, d, a, 0, 20, 20, M);
			
			//Second G row
			a = stepG(a, b, c, d, 5, 5, 21, M);
			d = stepG(d, a, b, c, 10, 9, 22, M);
			c = stepG(c, d, a, b, 15, 14, 23, M);
			b = stepG(b, c, d, a, 4, 20, 24, M);
			
			//Third G row
			a = stepG(a, b, c, d, 9, 5, 25, M);
			d = stepG(d, a, b, c, 14, 9, 26, M);
			c = stepG(c, d, a, b, 3, 14, 27, M);
			b = stepG(b, c, d, a, 8, 20, 28, M);
			
			//Fourth and final G row
			a = stepG(a, b, c, d, 13, 5, 29, M);
			d = stepG(d, a, b, c, 2, 9, 30, M);
			c = stepG(c, d, a, b, 7, 14, 31, M);
			b = stepG(b, c, d, a, 12, 20, 32, M);			
			
			//First H row
			a = stepH(a, b, c, d, 5, 4, 33, M);
			d = stepH(d, a, b, c, 8, 11, 34, M);
			c = stepH(c, d, a, b, 11, 16, 35, M);
			b = stepH(b, c, d, a, 14, 23, 36, M);
			
			//Second H row
			a = stepH(a, b, c, d, 1, 4, 37, M);
			d = stepH(d, a, b, c, 4, 11, 38, M);			
			c = stepH(c, d, a, b, 7, 16, 39, M);
			b = stepH(b, c, d, a, 10, 23, 40, M);
			
			//Third H row
			a = stepH(a, b, c, d, 13, 4, 41, M);
			d = stepH(d, a, b, c, 0, 11, 42, M);			
			c = stepH(c, d, a, b, 3, 16, 43, M);
			b = stepH(b, c, d, a, 6, 23, 44, M);
			
			//Fourth H row
			a = stepH(a, b, c, d, 9, 4, 45, M);
			d = stepH(d, a, b, c, 12, 11, 46, M);			
			c = stepH(c, d, a, b, 15, 16, 47, M);
			b = stepH(b, c, d, a, 2, 23, 48, M);
			
			//First row of I stages
			a = stepI(a, b, c, d, 0, 6, 49, M);
			d = stepI(d, a, b, c, 7, 10, 50, M);
			c = stepI(c, d, a, b, 14, 15, 51, M);
			b = stepI(b, c, d, a, 5, 21, 52, M);
			
			//Second row of I stages
			a = stepI(a, b, c, d, 12, 6, 53, M);
			d = stepI(d, a, b, c, 3, 10, 54, M);
			c = stepI(c, d, a, b, 10, 15, 55, M);
			b = stepI(b, c, d, a, 1, 21, 56, M);
			
			//Third row of I stages
			a = stepI(a, b, c, d, 8, 6, 57, M);
			d = stepI(d, a, b, c, 15, 10, 58, M);
			c = stepI(c, d, a, b, 6, 15, 59, M);
			b = stepI(b, c, d, a, 13, 21, 60, M);
			
			//a fourth and final row of I stages
			a = stepI(a, b, c, d, 4, 6, 61, M);
			d = stepI(d, a, b, c, 11, 10, 62, M);
			c = stepI(c, d, a, b, 2, 15, 63, M);
			b = stepI(b, c, d, a, 9, 21, 64, M);
			
			//Move on to the next 64-byte block
			wordCount += 64;
			
			//Now add the original values in AA, BB, CC and DD to A, B, C and D for this block
			a += AA;
			b += BB;
			c += CC;
			d += DD;
		
		} while (wordCount < paddedBytes.length);

		byte [] outputResult = new byte[16];
		
		//store a in the first 4 bytes of outputResult
		for(int x = 0; x < 4; x++) {
			outputResult[x] = (byte) a;
			a >>>= 8;
		}
		
		//now do b
		for(int y = 4; y < 8; y++) {
			outputResult[y] = (byte) b;
			b >>>= 8;
		}
				
		//now do c
		for(int z = 8; z < 12; z++) {
			outputResult[z] = (byte) c;
			c >>>= 8;
		}
		
		//finish it off by saving d to the last 4 bytes of outputResult
		for(int w = 12; w < 16; w++) {
			outputResult[w] = (byte) d;
				d >>>= 8;
		}

		return outputResult;
	}
	
}
