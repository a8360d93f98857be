/*
 * Reads 1-bit BMP images and reshapes their pixel bytes into several output forms, and converts
 * three-byte-per-pixel BMP files into 1-bit BMP files. Each reader parses the 14-byte file header
 * and the 40-byte info header, takes width, height and bit count from fixed little-endian offsets,
 * and reads the two-entry palette. It then checks the pixel area size with fitsImageData and
 * reorders rows so the result runs top to bottom. When the first palette byte is zero, padding
 * bits past the image width are altered and every byte is bit-inverted. buildFromPaths and
 * packStreams concatenate per-image results from readBmpBytes and convertBmpBytes behind a
 * three-byte prefix.
 */
package app.bitmap;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds only static methods and no fields, so calls share no state.
 */
public abstract class MonochromeBmp {
	/**
	 * Returns the image as space-separated two-digit lowercase hex: eight header entries, then
	 * pitch × height data bytes with the top row first; on any failure it returns the empty
	 * string.
	 */
	public static String readHexFromBmp( String bmpPath ) {
		String monochromeHexStr = "";
		InputStream input = null;
		try {
			input = new FileInputStream( bmpPath );
			byte[ ] bmfh = new byte[ 14 ];
			input.read( bmfh, 0, 14 );
			byte[ ] bmfType = new byte[ ] { bmfh[ 0 ], bmfh[ 1 ] };
			if ( ! "".equals( new String( bmfType ) ) ) {
				System.out.println( "Image format is not correct..." );
				return "";				
			} 
			byte[ ] bmih = new byte[ 40 ];
			input.read( bmih, 0, 40 );
			// Width is the little-endian 32-bit value at offset 4 of the info header, height is at
			// offset 8, and the bit count is the 16-bit value at offset 14.
			int bmWidth = (int) ( ( bmih[ 7 ] & 0xff ) << 8*3 | ( bmih[ 6 ] & 0xff ) << 8*2 | ( bmih[ 5 ] & 0xff ) << 8 | ( bmih[ 4 ] & 0xff ) );
            int bmHeight = (int) ( ( bmih[ 11 ] & 0xff ) << 8*3 | ( bmih[ 10 ] & 0xff ) << 8*2 | ( bmih[ 9 ] & 0xff ) << 8 | ( bmih[ 8 ] & 0xff ) );
			int bmBitsPixel =  ( bmih[ 15 ] & 0xff ) << 8 | ( bmih[ 14 ] & 0xff );
			if ( bmBitsPixel != 1 ) {
				System.out.println( "Resource is not monochromatic image..." );
				return "";
			}
			// For 1 bit per pixel this is 4 × 2 = 8 bytes, two four-byte palette entries.
			byte[ ] palette = new byte[ 4 * ( (int) ( StrictMath.pow( 2, bmBitsPixel * 1.0 ) ) ) ];
			input.read( palette, 0, palette.length );
			// Only the first byte of the first palette entry is tested; when it is zero, padding
			// fill and inversion are applied below.
			boolean isWhiteLight = palette[ 0 ] == 0 ? true : false;
			if ( bmBitsPixel == 1 ) {
                // The pixel area must fit in what the stream reports as remaining; e.g. width 100
                // and height 50 need 16 × 50 = 800 bytes.
                if ( ! fitsImageData( bmWidth, bmHeight, input.available( ) ) ) {
                    System.out.println( "Image format is not correct..." );
                    return "";
                }
                // Rows are padded to 32-bit boundaries: width 100 gives (100 + 31) & ~31 = 128
                // bits, so 16 bytes.
                int bmPitch = ( ( ( bmWidth * bmBitsPixel ) + 31 ) & ( ~31 ) ) >> 3;
                // Last bit of the final whole byte in a row; width 100 gives 12 × 8 − 1 = 95.
                int lastBitIndex = ( (int) ( bmWidth * 1.0 / 8 ) ) * 8 - 1;
                int bmImgLineBits = bmPitch << 3;
                int bmImgLength = bmPitch * bmHeight;
                // Unused low bits of the last partial byte; width 100 gives 8 − 4 = 4.
                int bmXEOffset = 8 - bmWidth % 8;
                String[ ] bmHexData = new String[ bmImgLength + 8 ];
                String[ ] bmData = new String[ bmImgLength + 8 ];

                // Header entries: three fixed strings, then the pitch and the pitch shifted right
                // by eight, then the low and high byte of the height.
                bmHexData[ 0 ] = "";
                bmHexData[ 1 ] = "76";
                bmHexData[ 2 ] = "30";
                bmHexData[ 3 ] = "0";
                bmHexData[ 4 ] = Integer.toHexString( bmPitch );
                bmHexData[ 5 ] = Integer.toHexString( bmPitch >> 8 );
                bmHexData[ 6 ] = Integer.toHexString( bmHeight % 256 );
                bmHexData[ 7 ] = Integer.toHexString( bmHeight >> 8 );

                byte[ ] bmImgData = new byte[ bmImgLength + 8 ];
                // Reads the pixel bytes in file order, bottom row first; the eight spare slots at
                // the end are never reached by the loop.
                input.read( bmImgData, 0, bmImgLength );
                for ( int j = 8; j < bmHexData.length; j++ ) {
                    byte data = bmImgData[ j - 8 ];
                    if ( isWhiteLight ) {
                        // Bit offset of this byte within its row; with pitch 16, the thirteenth
                        // byte of a row gives 96.
                        int bitIndex = ( j - 8 ) * 8 % bmImgLineBits;
                        // Only bytes past the last whole byte change: one starting eight or more
                        // bits beyond it is pure padding and becomes 0xff. The byte holding the
                        // final partial bits gets 1, 2, 4, … added for bmXEOffset steps, wrapping
                        // at 0xff; for width 100, this adds 15.
                        if ( bitIndex >= lastBitIndex ) {
                            if ( bitIndex - lastBitIndex >= 8 ) {
                                data = (byte) 0xff;
                            } else {
                                for ( int k = 0; k < bmXEOffset; k++ ) {
                                    data = (byte) ( ( data + ( 0x01 << k ) ) & 0xff );
                                }
                            }
                        }
                    }
                    if ( isWhiteLight ) {
                    	// 0xFF − data flips every bit, so padding bytes set to 0xff end as 0x00.
                    	data = (byte) ( 0xFF - data );
                    }
                    // Values below 0x10 become one character here; convertHexList2String pads
                    // them.
                    bmHexData[ j ] = Integer.toHexString( data & 0xff );
                }
                // n runs on from the header copy into the row copy, so rows land at positions 8
                // onward.
                int n = 0;
                for ( ; n < 8; n++ ) {
                    bmData[ n ] = bmHexData[ n ];
                }
                // BMP rows are stored bottom-up, copy them in reverse order
                for ( int y = bmHeight - 1; y >= 0; y-- ) {
                    for ( int x = 0; x < bmPitch; x++ ) {
                        bmData[ n++ ] = bmHexData[ y * bmPitch + x + 8 ];
                    }
                }
				monochromeHexStr = convertHexList2String( bmData );
			} else {
				System.out.println( "Resource is not monochromatic image..." );
                return "";
			}
		} catch( Exception e ) {
			// Any exception is printed, and the method returns monochromeHexStr, which stays empty
			// unless the conversion finished.
			e.printStackTrace( );
		} finally {
			try {
				// Runs on every exit once the stream is open, including the early returns.
				if ( input != null ) {
					input.close( );
				}
			} catch ( IOException e ) {
				e.printStackTrace( );
			}
		}
		return monochromeHexStr;
	}

	/**
	 * Joins entries with single spaces and no trailing space, and pads one-character entries with
	 * a leading zero; e.g. {"a","1f"} gives "0a 1f". hbx counts entries, so no separator follows
	 * the last one.
	 */
	private static String convertHexList2String( String[ ] list ) {
		StringBuilder sb = new StringBuilder( );
        int hbx = 1;
        for ( String leaf: list ) {
        	String leafStr = leaf.length( ) == 1 ? "0" + leaf : leaf;
        	sb.append( leafStr );
        	if ( hbx < list.length ) {
        		sb.append( " " );
        	}
            hbx++;
        }
        String ss = sb.toString( );
        sb.delete( 0, ss.length( ) );
        return ss;
	}

	/**
	 * Long arithmetic keeps pitch × height from overflowing before the comparison. Width is used
	 * as a bit count, which matches 1 bit per pixel. Negative dimensions are rejected, and zero
	 * dimensions pass.
	 */
	private static boolean fitsImageData( int width, int height, long available ) {
		if ( width < 0 || height < 0 ) {
			return false;
		}
		long pitch = ( ( width + 31L ) & ~31L ) >> 3;
		return pitch * height <= available;
	}
	
	/**
	 * Writes a 1-bit BMP to outPath from the three-byte pixels that follow the 54 header bytes of
	 * inPath. It reuses the input headers with the size, data offset and bit count patched.
	 * Returns false after any exception.
	 */
	public static boolean convertBmpFile(String inPath, String outPath) {
		FileInputStream input = null;
		try {
			byte[] bmfh = new byte[14];
			byte[] bmih = new byte[40];
			byte[] palette = new byte[8];
			byte[] pixels = new byte[3];
			input = new FileInputStream(inPath);
			FileOutputStream output = new FileOutputStream(outPath);
			input.read(bmfh, 0, 14);
			byte[] bmfType = new byte[] { bmfh[0], bmfh[1] };

			if (!"".equals(new String(bmfType))) {
				System.out.println("Image format is not correct...");
				return false;
			}
			input.read(bmih, 0, 40);

			int bmWidth = (int) ((bmih[7] & 0xff) << 24 | (bmih[6] & 0xff) << 16 | (bmih[5] & 0xff) << 8 | (bmih[4] & 0xff));
			int bmHeight = (int) ((bmih[11] & 0xff) << 24 | (bmih[10] & 0xff)<< 16 | (bmih[9] & 0xff) << 8 | (bmih[8] & 0xff));
			int bmBitsPixel = (bmih[15] & 0xff) << 8 | (bmih[14] & 0xff);
			StrictMath.pow(2, bmBitsPixel * 1.0);

			// Output pitch for 1 bit per pixel: width 10 gives 32 bits, so 4 bytes.
			int bmPitch = ((bmWidth + 31) & ~31) / 8;
			// Counts the 14-byte file header, the 40-byte info header, the 8-byte palette and the
			// padded rows. The size and the data offset 62 are then written little-endian into the
			// file header copy.
			int fileSize = 14 + 40 + 8 + (bmPitch* bmHeight);
			bmfh[10] = 62;
			bmfh[2] = (byte) (fileSize & 0xff);
			bmfh[3] = (byte) (fileSize >> 8 & 0xff);
			bmfh[4] = (byte) (fileSize >> 16 & 0xff);
			bmfh[5] = (byte) (fileSize >> 24 & 0xff);

			output.write(bmfh);
			// Sets only the low byte of the bit count; the high byte keeps the input's value.
			bmih[14] = 1;
			output.write(bmih);
			
			// Index 0 is black and index 1 is white, each entry stored as blue, green, red and a
			// reserved byte.
			palette[0] = 0x00;
			palette[1] = 0x00;
			palette[2] = 0x00;
			palette[3] = 0x00;
			palette[4] = (byte)0xff;
			palette[5] = (byte)0xff;
			palette[6] = (byte)0xff;
			palette[7] = 0x00;
			output.write(palette);
			// Rows are handled in stored order, so the output keeps the input's bottom-up order.
			for (int i = 0; i < bmHeight; i++) {
				int pixelsLength = 0;
				int temp = 0x00;
				int bitIndex = 0;
				byte lastByte = 0;
				for (int j = 0; j < bmWidth; j++) {
					try{
					// Each pixel is three bytes in blue, green, red order; a failed read ends the
					// row early.
					input.read(pixels, 0, 3);
					}catch(Exception e){
						break;
					}
					// Bits accumulate most significant first, so the first pixel of a group ends
					// in bit 7.
					temp <<= 1;
					int red = pixels[2] & 0xff;
					int green = pixels[1] & 0xff;
					int blue = pixels[0] & 0xff;
					// The weights sum to 256, so >> 8 keeps gray within 0–255; e.g. R = G = B =
					// 200 gives 200, which sets the bit and selects white.
					int gray = (red * 77 + green * 151 + blue * 28) >> 8;
					
					if (gray >= 128) {
						temp = temp | 0x01;
					}
					bitIndex++;
					if (bitIndex == 8) {
						pixelsLength++;
						lastByte = (byte) (temp & 0xff);
						output.write(lastByte);
						bitIndex = 0;
						temp = 0x00;
					}

				}
				// Skips input row padding to a four-byte boundary; width 10 has 30 bytes per row,
				// so 2 are skipped.
				input.skip((4 - bmWidth * 3 % 4) % 4);
				if (bitIndex != 0) {
					// A partial last byte is left-aligned: with 2 bits pending, it is shifted left
					// by 6.
					lastByte = (byte) (temp << (8 - bitIndex));
					output.write(lastByte);
					pixelsLength++;
				}

				// Pads each output row with zero bytes to a multiple of four, matching bmPitch;
				// width 10 writes 2 data bytes and 2 padding bytes.
				int ix = pixelsLength % 4;
				if (ix != 0) {
					for (int k = 0; k < 4 - ix; k++){
						output.write(0x00);
					}
				}
			}
			output.close();
			input.close();
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Decodes like readHexFromBmp but parses each hex entry back to a byte, returning pitch ×
	 * height + 8 bytes: the header, then rows top to bottom. Returns null on failure.
	 */
	public static byte[] decodeBmpToBytes(String bmpPath){
		InputStream input = null;
		try {
			input = new FileInputStream(bmpPath);
			byte[] bmfh = new byte[14];
			input.read(bmfh, 0, 14);
			byte[] bmfType = new byte[] { bmfh[0], bmfh[1] };
			if (!"".equals(new String(bmfType))) {
				System.out.println("Image format is not correct...");
				return null;
			} 
			byte[] bmih = new byte[40];
			input.read(bmih, 0, 40);
			
			int bmWidth = (int) ((bmih[7] & 0xff) << 24| (bmih[6] & 0xff) << 16| (bmih[5] & 0xff) << 8| (bmih[4] & 0xff));
			int bmHeight = (int) ((bmih[11] & 0xff) << 24 | (bmih[10] & 0xff) << 16 | (bmih[9] & 0xff) << 8 | (bmih[8] & 0xff));
			int bmBitsPixel =  (bmih[15] & 0xff) << 8| (bmih[14] & 0xff);
			if (bmBitsPixel != 1) {
				System.out.println("Resource is not monochromatic image...");
				return null;
			}
			byte[] palette = new byte[4 * ((int) (StrictMath.pow(2,bmBitsPixel * 1.0)))];
			input.read(palette, 0, palette.length);
			// A zero first palette byte turns on the padding fill and inversion below.
			boolean isWhiteLight = palette[0] == 0 ? true : false;
			if (bmBitsPixel == 1) {
				if (!fitsImageData(bmWidth, bmHeight, input.available())) {
					System.out.println("Image format is not correct...");
					return null;
				}
				// Row size in bytes, padded to four-byte multiples, as in readHexFromBmp.
				int bmPitch = ((bmWidth * bmBitsPixel + 31) & ~31) >> 3;
				int lastBitIndex = ((int) (bmWidth * 1.0 / 8)) * 8 - 1;
				int bmImgLineBits = bmPitch << 3;
				int bmXEOffset = 8 - bmWidth % 8;
				String[] bmData = new String[bmHeight * bmPitch + 8];
				byte[] datas = new byte[bmData.length];
				bmData[0] = "";
				bmData[1] = "76";
				bmData[2] = "30";
				bmData[3] = "0";
				bmData[4] = Integer.toHexString(bmPitch);
				bmData[5] = Integer.toHexString(bmPitch >> 8);
				bmData[6] = Integer.toHexString(bmHeight % 256);
				bmData[7] = Integer.toHexString(bmHeight >> 8);

                byte[] bmImgData =  new byte[bmData.length];
                // bmImgData has eight spare trailing slots that the loop never reaches.
                input.read(bmImgData, 0, bmPitch * bmHeight);
				for (int j = 8; j < bmData.length; j++) {
					byte data = bmImgData[j - 8];
					if (isWhiteLight) {
						int bitIndex = (j - 8) * 8 % bmImgLineBits;
						if (bitIndex >= lastBitIndex) {
							if (bitIndex - lastBitIndex >= 8) {
								data = (byte) 0xff;
							} else {
								for (int k = 0; k < bmXEOffset; k++) {
									data =  (byte) ((data + (0x01 << k)) & 0xff);
								}
							}
						}
					}
					if (isWhiteLight) {
						data = (byte) (0xFF - data);
					}
					bmData[j] = Integer.toHexString(data & 0xff);
				}
				int n = 0;
				for (; n < 8; n++) {
					// Entries are parsed base 16 and narrowed to a byte, so any value above 0xff
					// keeps only its low eight bits.
					datas[n] = (byte) Integer.valueOf(bmData[n], 16).intValue();
				}
				// BMP rows are stored bottom-up, copy them in reverse order
				for (int y = bmHeight - 1; y >= 0; y--) {
					for (int x = 0; x < bmPitch; x++) {
						// Rows are copied from last stored to first, each parsed from hex back to
						// its byte value.
						datas[n++] = (byte) Integer.valueOf(bmData[y * bmPitch + x + 8], 16).intValue();
					}
				}
				return datas;
			} else {
				System.out.println("Resource is not monochromatic image...");
				return null;
			}
		} catch( Exception e ) {
			e.printStackTrace( );
		} finally {
			try {
				if ( input != null ) {
					input.close( );
				}
			} catch ( IOException e ) {
				e.printStackTrace( );
			}
		}
		return null;
	}
	
	 /**
	  * Concatenates fileNum images from semicolon-separated paths behind three prefix bytes, the
	  * last being fileNum as a byte. Each image contributes its four trailing size bytes from
	  * readBmpBytes, then its bitmap bytes. Returns null if any file fails, a path segment is
	  * empty or missing, or the total exceeds 196608 bytes.
	  */
	 public static byte[] buildFromPaths( int fileNum, String filePaths ) {
		 if ( fileNum > 0 && filePaths.length( ) > 0 ) {
			 try {
                 // Writes past the end of this buffer throw, and the catch turns that into null.
                 byte[] dotmUnit = new byte[ 197632 ];
                 byte[] bmpData = null;
                 byte[] midData;
                 int keepNum = 0;
                 int dataLength = 0;

                 // Appending a terminator lets the same indexOf loop find the last path; e.g.
                 // "a.bmp;b.bmp" becomes "a.bmp;b.bmp;".
                 if ( ! filePaths.substring( filePaths.length( ) - 1 ).equals( ";" ) ) {
                     filePaths = filePaths + ";";
                 }

                 dotmUnit[ dataLength++ ] = 0x1C;
                 dotmUnit[ dataLength++ ] = 0x71;
                 dotmUnit[ dataLength++ ] = (byte) fileNum;
                 int point;
                 for ( int fx = 0; fx < fileNum; fx++ ) {
                     point = filePaths.indexOf( ";", 0 );
                     // point is 0 for an empty segment and −1 once no paths remain. Either way the
                     // iteration is skipped uncounted, so keepNum falls short and null is
                     // returned.
                     if ( point > 0 ) {
                         String singlePath = filePaths.substring( 0, point );
                         filePaths = filePaths.substring( point + 1 );
                         bmpData = readBmpBytes( singlePath );
                         if ( bmpData != null ) {
                             int bl = bmpData.length;
                             // Moves the four trailer bytes first; for a 900-byte result these are
                             // indices 896 to 899.
                             for ( int i = 4; i > 0; i-- ) {
                                 dotmUnit[ dataLength++ ] = bmpData[ bl - i ];
                             }
                             for ( int i = 0; i < bl - 4; i++ ) {
                                 dotmUnit[ dataLength++ ] = bmpData[ i ];
                             }
                             keepNum++;
                         } else {
                             return null;
                         }
                     }
                 }
                 // Only the bytes actually written are copied into an exactly sized result.
                 if ( dataLength <= 196608 ) {
                     if ( keepNum == fileNum ) {
                         midData = new byte[ dataLength ];
                         for ( int i = 0; i < dataLength; i++ ) {
                             midData[ i ] = dotmUnit[ i ];
                         }
                         return midData;
                     } else {
                         return null;
                     }
                 } else {
                     return null;
                 }
	       } catch ( Exception e ) {
	    	   e.printStackTrace( );
	       }
		 }
		 return null;
	 }

	/**
	 * Packs images the same way as buildFromPaths, but from streams through convertBmpBytes; the
	 * count byte is the array length.
	 */
	public static byte[] packStreams(InputStream[ ] iss) {
		int fileNum = iss.length;
		try {
			byte[] dotmUnit = new byte[197632]; 
			byte[] midData;
			byte[] bmpData;
			// Breaking out of this labelled block on a failed image skips the size check and falls
			// through to return null.
			array: {
				int num = 0;
				int bl = 0;

				dotmUnit[num++] = 0x1C;
				dotmUnit[num++] = 0x71;
				dotmUnit[num++] = (byte) fileNum;
				for (int i = 0; i < fileNum; i++) {
					// Reads as many bytes as available() reports in one read call, then converts
					// that buffer in memory.
					bmpData = new byte[iss[i].available()];
					iss[i].read(bmpData);
					bmpData = convertBmpBytes(bmpData);
					if (bmpData != null) {
						bl = bmpData.length;
					} else {
						break array;
					}
					for (int j = 4; j > 0; j--) {
						dotmUnit[num++] = bmpData[bl - j];
					}
					for (int j = 0; j < bl - 4; j++) {
						dotmUnit[num++] = bmpData[j];
					}
				}
				if (num <= 196608) {
					midData = new byte[num];
					for (int i = 0; i < num; i++) {
						midData[i] = dotmUnit[i];
					}
					return midData;
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * In-memory form of readBmpBytes. It expects the palette right after the 54 header bytes and
	 * returns the rearranged bitmap followed by four size bytes. Copies past the end of a short
	 * input throw and are caught, giving null.
	 */
	private static byte[] convertBmpBytes(byte[] bmpData){
		byte[] bmfh = new byte[14];
    	byte[] bmih = new byte[40];
		try{
			System.arraycopy(bmpData, 0, bmfh, 0, 14);
			byte[] bmfType = new byte[] { bmfh[0], bmfh[1] };
			
			if (!"".equals(new String(bmfType))) {
				System.out.println("Image format is not correct...");
				return null;
			} 
			
			System.arraycopy(bmpData, 14, bmih, 0, 40);
			
			int bmWidth = (int) ((bmih[7] & 0xff) << 24| (bmih[6] & 0xff) << 16| (bmih[5] & 0xff) << 8| (bmih[4] & 0xff));
			int bmHeight = (int) ((bmih[11] & 0xff) << 24 | (bmih[10] & 0xff) << 16 | (bmih[9] & 0xff) << 8 | (bmih[8] & 0xff));
			int bmBitsPixel =  (bmih[15] & 0xff) << 8| (bmih[14] & 0xff);
			if (bmBitsPixel != 1) {
				System.out.println("Resource is not monochromatic image...");
				return null;
			}
			byte[] palette = new byte[4 * ((int) (StrictMath.pow(2,bmBitsPixel * 1.0)))];

			System.arraycopy(bmpData, 54, palette, 0, palette.length);
			boolean isWhiteLight = palette[0] == 0 ? true : false;
			if (bmBitsPixel == 1) {
				// The pixel area is checked against the bytes left after the headers and palette.
				if (!fitsImageData(bmWidth, bmHeight, bmpData.length - 54L - palette.length)) {
					System.out.println("Image format is not correct...");
					return null;
				}
				int bmPitch = ((bmWidth * bmBitsPixel + 31) & ~31) >> 3;
				int lastBitIndex = ((int) (bmWidth * 1.0 / 8)) * 8 - 1;
				int bmImgLineBits = bmPitch << 3;
				// Caps pixel data at 65536 bytes; pitch 16 allows at most 4096 rows.
				if (bmHeight * bmPitch + 8 > 65544) {
					return null;
				}
				int bmXEOffset = 8 - bmWidth % 8;
				String[] bmData = new String[bmHeight * bmPitch + 8];
				byte[] bmDotData = new byte[bmHeight * bmPitch];
				byte[] datas;
				bmData[0] = "";
				bmData[1] = "76";
				bmData[2] = "30";
				bmData[3] = "0";
				bmData[4] = Integer.toHexString(bmPitch);
				bmData[5] = Integer.toHexString(bmPitch >> 8);
				bmData[6] = Integer.toHexString(bmHeight % 256);
				bmData[7] = Integer.toHexString(bmHeight >> 8);

                byte[] bmImgData =  new byte[bmPitch * bmHeight];
                System.arraycopy(bmpData, 54 + palette.length, bmImgData, 0, bmImgData.length);
                int n = 0;
                // i is the in-row offset for the mirrored write. With pitch 4, the first row goes
                // to positions 11, 10, 9 and 8; then i reaches −4, resets to 4, and the next row
                // starts at 15.
                int i = bmPitch;
				for (int j = 8; j < bmData.length; j++) {
					byte data = bmImgData[n];
					if (isWhiteLight) {
						int bitIndex = (j - 8) * 8 % bmImgLineBits;
						if (bitIndex >= lastBitIndex) {
							if (bitIndex - lastBitIndex >= 8) {
								data = (byte) 0xff;
							} else {
								for (int k = 0; k < bmXEOffset; k++) {
									data =  (byte) ((data + (0x01 << k)) & 0xff);
								}
							}
						}
					}
					if (isWhiteLight) {
						data = (byte) (0xFF - data);
					}
					// bytes of each row are stored in mirrored order
					bmData[j + i - 1] = Integer.toHexString(data & 0xff);
					n++;
					i -= 2;
					if(i == -bmPitch){
						i = bmPitch;
					}
				}
				// Reading from the end reverses the whole data section, and combined with the
				// mirrored rows this gives rows top to bottom in original byte order. With pitch 4
				// and stored rows a then b, bmDotData is b0..b3 then a0..a3. The header entries
				// are never read.
				for(int j = 8;j<bmData.length;j++){
					bmDotData[j-8] =(byte)  Integer.valueOf(bmData[bmImgData.length + 15 - j],16).intValue();
				}
				char[] filter = { };
				// lineByteNum equals bmPitch, and lineModByte is height / 8 rounded up; height 50
				// gives 6 full groups, a remainder of 2, and 7.
				int heightNum = bmPitch * 8;
                int lineByteNum = heightNum >> 3;
                int lineFullByte = bmHeight >> 3;
                int lineModByte = lineFullByte;
                int lineMod = bmHeight % 8;
				if(lineMod != 0){
					lineModByte +=1;
				}
				// Holds bmPitch × 8 output rows of lineModByte bytes plus four trailer bytes;
				// pitch 16 and height 50 give 896 + 4. Unwritten bytes stay 0xff.
				int bufferLen = lineByteNum*lineModByte*8;
				int bufferDatalen = bufferLen + 4;
				datas = new byte[bufferDatalen];
				for(int q = 0;q<datas.length;q++){
					datas[q] = (byte) 0xff;
				}
				int lineVerData;
				int lineHorData;
				int data;
				// Output row lineVerData × 8 + i, byte lineHorData, comes from source rows
				// lineHorData × 8 + mx at column byte lineVerData. Each source byte is tested with
				// filter[i], and each hit adds filter[mx].
				for(lineVerData=0; lineVerData<lineByteNum; lineVerData++){
					for(lineHorData=0; lineHorData<lineFullByte; lineHorData++){
						for(i=0; i<8; i++){
							data = 0;
							for(int mx=0; mx<8; mx++){
								if((bmDotData[(lineHorData*8+mx)*lineByteNum+lineVerData ]&filter[i])!=0)
									data += filter[mx];
							}
							datas[(lineVerData*8+i)*lineModByte+lineHorData]= (byte)data;
						}
					}
					// Reuses lineHorData as the loop above left it, equal to lineFullByte, for the
					// final group of lineMod rows.
					if(lineMod != 0){
						for(i=0; i<8; i++){
							data = 0;
							for(int mx=0; mx<lineMod; mx++){
								if((bmDotData[(lineHorData*8+mx)*lineByteNum+lineVerData]&filter[i])!=0)
									data += filter[mx];
							}
							datas[(lineVerData*8+i)*lineModByte+lineHorData]= (byte)data;
						}
					}
				}
				// Trailer: lineByteNum, then lineModByte, each as two little-endian bytes; pitch
				// 16 and height 50 give 16, 0, 7, 0.
				datas[bufferLen]=(byte)lineByteNum;
				datas[bufferLen+1]=(byte)(lineByteNum>>8);
				datas[bufferLen+2]=(byte) lineModByte;
				datas[bufferLen+3]=(byte)(lineModByte>>8);

				return datas;
			} else {
				System.out.println("Resource is not monochromatic image...");
                return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * File-reading form of convertBmpBytes, with the same checks, size cap, row reordering and
	 * output layout; pixel data is read from the stream after the palette.
	 */
	private static byte[ ] readBmpBytes( String bmpPath ) {
		InputStream input = null;
		try {
			input = new FileInputStream( bmpPath );
			byte[ ] bmfh = new byte[ 14 ];
			input.read( bmfh, 0, 14 );
			byte[ ] bmfType = new byte[ ] { bmfh[ 0 ], bmfh[ 1 ] };
			if ( ! "".equals( new String( bmfType ) ) ) {
				System.out.println( "Image format is not correct..." );
				return null;				
			} 
			byte[ ] bmih = new byte[ 40 ];
			input.read( bmih, 0, 40 );
			int bmWidth = (int) ( ( bmih[ 7 ] & 0xff ) << 8*3 | ( bmih[ 6 ] & 0xff ) << 8*2 | ( bmih[ 5 ] & 0xff ) << 8 | ( bmih[ 4 ] & 0xff ) );
            int bmHeight = (int) ( ( bmih[ 11 ] & 0xff ) << 8*3 | ( bmih[ 10 ] & 0xff ) << 8*2 | ( bmih[ 9 ] & 0xff ) << 8 | ( bmih[ 8 ] & 0xff ) );
			int bmBitsPixel =  ( bmih[ 15 ] & 0xff ) << 8 | ( bmih[ 14 ] & 0xff );
			if ( bmBitsPixel != 1 ) {
				System.out.println( "Resource is not monochromatic image..." );
				return null;
			}
			byte[ ] palette = new byte[ 4 * ( (int) ( StrictMath.pow( 2, bmBitsPixel * 1.0 ) ) ) ];
			input.read( palette, 0, palette.length );
			boolean isWhiteLight = palette[ 0 ] == 0 ? true : false;
			if ( bmBitsPixel == 1 ) {
                if ( ! fitsImageData( bmWidth, bmHeight, input.available( ) ) ) {
                    System.out.println( "Image format is not correct..." );
                    return null;
                }
                int bmPitch = ( ( ( bmWidth * bmBitsPixel ) + 31 ) & ( ~31 ) ) >> 3;
                int lastBitIndex = ( (int) ( bmWidth * 1.0 / 8 ) ) * 8 - 1;
                int bmImgLineBits = bmPitch << 3;
                // Pixel data is capped at 65536 bytes here too.
                if ( bmHeight * bmPitch + 8 > 65544 ) {
                    return null;
                }
                int bmXEOffset = 8 - bmWidth % 8;
                String[ ] bmData = new String[ bmHeight * bmPitch + 8 ];
                byte[ ] bmDotData = new byte[ bmHeight * bmPitch ];
                byte[] datas;
                bmData[ 0 ] = "";
                bmData[ 1 ] = "76";
                bmData[ 2 ] = "30";
                bmData[ 3 ] = "0";
                bmData[ 4 ] = Integer.toHexString( bmPitch );
                bmData[ 5 ] = Integer.toHexString( bmPitch >> 8 );
                bmData[ 6 ] = Integer.toHexString( bmHeight % 256 );
                bmData[ 7 ] = Integer.toHexString( bmHeight >> 8 );

                byte[ ] bmImgData =  new byte[ bmPitch * bmHeight ];                
                input.read( bmImgData, 0, bmImgData.length );
                int n = 0;
                // Same mirrored-write offset as convertBmpBytes; it resets to bmPitch after each
                // row.
                int i = bmPitch;
                for ( int j = 8; j < bmData.length; j++ ) {
                    byte data = bmImgData[ n ];
                    if ( isWhiteLight ) {
                        int bitIndex = ( j - 8 ) * 8 % bmImgLineBits;
                        if ( bitIndex >= lastBitIndex ) {
                            if ( bitIndex - lastBitIndex >= 8 ) {
                                data = (byte) 0xff;
                            } else {
                                for ( int k = 0; k < bmXEOffset; k++ ) {
                                    data =  (byte) ( ( data + ( 0x01 << k ) ) & 0xff );
                                }
                            }
                        }
                    }
                    if ( isWhiteLight ) {
                    	data = (byte) ( 0xFF - data );
                    }
                    // bytes of each row are stored in mirrored order
                    bmData[ j + i - 1 ] = Integer.toHexString( data & 0xff );
                    n++;
                    i -= 2;
                    if ( i == - bmPitch ) {
                        i = bmPitch;
                    }
                }
                // Reversing the mirrored data yields rows top to bottom in original byte order.
                for ( int j = 8; j < bmData.length; j++ ) {
                    bmDotData[ j - 8 ] = (byte) Integer.valueOf( bmData[ bmImgData.length + 15 - j ], 16 ).intValue( );
                }

				char[] filter = { };
				int heightNum = bmPitch * 8;
                int lineByteNum = heightNum >> 3;
                int lineFullByte = bmHeight >> 3;
                int lineModByte = lineFullByte;
                int lineMod = bmHeight % 8;
				if(lineMod != 0){
					lineModByte +=1;
				}
				// Room for bmPitch × 8 rows of lineModByte bytes, plus four size bytes; untouched
				// bytes stay 0xff.
				int bufferLen = lineByteNum*lineModByte*8;
				int bufferDatalen = bufferLen + 4;
				datas = new byte[bufferDatalen];
				for(int q = 0;q<datas.length;q++){
					datas[q] = (byte)0xff;
				}
				int lineVerData;
				int lineHorData;
				int data;
				for(lineVerData=0;lineVerData<lineByteNum;lineVerData++){
					for(lineHorData=0;lineHorData<lineFullByte;lineHorData++){
						for(i=0;i<8;i++){
							data = 0;
							for(int mx=0;mx<8;mx++){
								if((bmDotData[(lineHorData*8+mx)*lineByteNum+lineVerData ]&filter[i])!=0)
									data += filter[mx];
							}
							datas[(lineVerData*8+i)*lineModByte+lineHorData]= (byte)data;
						}
					}
					// lineHorData equals lineFullByte here, addressing the last partial group of
					// lineMod rows.
					if(lineMod != 0){
						for(i=0;i<8;i++){
							data = 0;
							for(int mx=0;mx<lineMod;mx++){
								if((bmDotData[(lineHorData*8+mx)*lineByteNum+lineVerData]&filter[i])!=0)
									data += filter[mx];
							}
							datas[(lineVerData*8+i)*lineModByte+lineHorData]= (byte)data;
						}
					}
				}
				// Writes the column-byte count and the row-group count, each as two little-endian
				// bytes.
				datas[bufferLen]=(byte)lineByteNum;
				datas[bufferLen+1]=(byte)(lineByteNum>>8);
				datas[bufferLen+2]=(byte) lineModByte;
				datas[bufferLen+3]=(byte)(lineModByte>>8);
                return datas;
            } else {
				System.out.println( "Resource is not monochromatic image..." );
                return null;
			}
		} catch( Exception e ) {
			e.printStackTrace( );
		} finally {
			try {
				if ( input != null ) {
					input.close( );
				}
			} catch ( IOException e ) {
				e.printStackTrace( );
			}
		}
		return null;
	}
}
