/*
 * Encodes and decodes integers as little-endian base-128 varints: each byte carries seven value
 * bits, lowest group first, and every byte except the last has its high bit set. Signed variants
 * zigzag-map the value first so that small negative numbers stay short. Each operation exists in a
 * ByteBuffer form (put/get), an InputStream/OutputStream form (write/read) and a
 * DataInput/DataOutput form (the methods ending in 2). The sizeof methods count the bytes an
 * encoding would take without writing anything.
 */
package com.ibm.neo.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class VarIntCoder {
	
	/**
	 * Per-thread scratch array for the put methods. Its 16 bytes exceed the 10 bytes a 64-bit
	 * value can need (ten 7-bit groups), so it is reused without bounds checks and is never shared
	 * between threads.
	 */
	private static final ThreadLocal<byte[]> SCRATCH = new ThreadLocal<byte[]>() {
		
		@Override
		public final byte[] initialValue() {
		
			return new byte[16];
			
		}
		
	};
	
	private VarIntCoder() {}
	
	// zigzag encoding: maps signed values to unsigned ones so small magnitudes stay short
	private static long zigzagLong(final long value) {
		
	    // The arithmetic shift gives all ones for negatives and zero otherwise, so the XOR
	    // interleaves signs: 0→0, -1→1, 1→2, -2→3. For -1: -1 << 1 = -2, -1 >> 63 = -1, and -2 ^
	    // -1 = 1.
	    return (value << 1) ^ (value >> 63);
	    
	}

	private static int zigzagInt(final int value) {
		
	    return (value << 1) ^ (value >> 31);
	    
	}
	
	public static int sizeofSignedVarLong(final long value) {
		
		return sizeofUnsignedVarLong(zigzagLong(value));
		
	}
	
	/**
	 * Counts one byte plus one more for each 7-bit group above the lowest. For example, 300 needs
	 * 2 bytes because 300 >>> 7 = 2 fits in seven bits. Any negative long needs 10 bytes, because
	 * the unsigned shift has to walk through all 64 bits.
	 */
	public static int sizeofUnsignedVarLong(long value) {
		
		int bytesWritten = 1;
	
		while ((value & ~0x7FL) != 0) {
		
			++bytesWritten;
			
	    	value >>>= 7;
	    	
		}
	
		return bytesWritten;
		
	}

	public static int sizeofSignedVarInt(final int value) {
		
		return sizeofUnsignedVarInt(zigzagInt(value));
		
	}
	
	/**
	 * Same counting over 32 bits, so any negative int takes 5 bytes.
	 */
	public static int sizeofUnsignedVarInt(int value) {
		
		int bytesWritten = 1;
		
		while ((value & ~0x7F) != 0) {
		
			++bytesWritten;
			
	    	value >>>= 7;
	    	
		}
		
		return bytesWritten;
		
	}

	public static void putSignedVarLong(final long value, final ByteBuffer buf) {
		
		putUnsignedVarLong(zigzagLong(value), buf);
		
	}

	public static void putUnsignedVarLong(long value, final ByteBuffer buf) {
	    
		final byte[] tmp = SCRATCH.get();
	    
	    int i = 0;
	    
		// Emits the low seven bits with the continuation bit set while higher bits remain. For 300
		// (binary 1_0010_1100), the bytes are 0xAC and then 0x02.
		for (; (value & ~0x7FL) != 0; value >>>= 7) {
			
			tmp[i++] = (byte) (((int)value & 0x7F) | 0x80);
			
		}

		tmp[i++] = (byte) ((int)value & 0x7F);
	    
	    // All bytes go into the buffer in one bulk put. If the buffer has fewer than i bytes
	    // remaining, put throws BufferOverflowException.
	    buf.put(tmp, 0, i);
	    
	}

	public static void putSignedVarInt(final int value, final ByteBuffer buf) {
		
		putUnsignedVarInt(zigzagInt(value), buf);
		
	}
	
	public static void putUnsignedVarInt(int value, final ByteBuffer buf) {

		final byte[] tmp = SCRATCH.get();
	    
	    int i = 0;
	    
		for (; (value & ~0x7F) != 0; value >>>= 7) {
			
			tmp[i++] = (byte) ((value & 0x7F) | 0x80);
			
		}
		
		tmp[i++] = (byte) (value & 0x7F);
		
		buf.put(tmp, 0, i);
		
	}

	public static void writeSignedVarLong(final long value, final OutputStream out) throws IOException {
		
		writeUnsignedVarLong(zigzagLong(value), out);
		
	}

	public static void writeSignedVarLong2(final long value, final DataOutput out) throws IOException {
		
		writeUnsignedVarLong2(zigzagLong(value), out);
		
	}
	
	public static void writeUnsignedVarLong(long value, final OutputStream out) throws IOException {
	    
	    for (; (value & ~0x7FL) != 0; value >>>= 7) {
	    
	    	out.write(((int)value & 0x7F) | 0x80);
	    	
	    }
	    
	    out.write(((int)value & 0x7F));
	    
	}

	/**
	 * DataOutput.write(int) writes the low eight bits, so the encoding matches the OutputStream
	 * form byte for byte.
	 */
	public static void writeUnsignedVarLong2(long value, final DataOutput out) throws IOException {
	    
	    for (; (value & ~0x7FL) != 0; value >>>= 7) {
	    
	    	out.write(((int)value & 0x7F) | 0x80);
	    	
	    }
	    
	    out.write(((int)value & 0x7F));
	    
	}
	
	public static void writeSignedVarInt(final int value, final OutputStream out) throws IOException {
	
		writeUnsignedVarInt(zigzagInt(value), out);
		
	}
	
	public static void writeSignedVarInt2(final int value, final DataOutput out) throws IOException {
	
		writeUnsignedVarInt2(zigzagInt(value), out);
		
	}
	
	public static void writeUnsignedVarInt(int value, final OutputStream out) throws IOException {
		
		for (; (value & ~0x7F) != 0; value >>>= 7) {
		
			out.write((value & 0x7F) | 0x80);
			
		}
		
		out.write(value & 0x7F);
		
	}
	
	public static void writeUnsignedVarInt2(int value, final DataOutput out) throws IOException {
		
		for (; (value & ~0x7F) != 0; value >>>= 7) {
		
			out.write((value & 0x7F) | 0x80);
			
		}
		
		out.write(value & 0x7F);
		
	}
	
	public static long getSignedVarLong(final ByteBuffer buf) {
		
		final long raw = getUnsignedVarLong(buf);
		
		// reverse the zigzag encoding
	    final long temp = (((raw << 63) >> 63) ^ raw) >> 1;
	    
	    // (raw << 63) >> 63 is all ones when the low bit is set, so XOR-ing it in and shifting
	    // right by one restores the magnitude. The final XOR with raw's top bit undoes the
	    // sign-extending shift for raw values of 2^63 and above. For example, raw 3 gives -1 ^ 3 =
	    // -4, then -4 >> 1 = -2.
	    return (temp ^ (raw & (1L << 63)));
	    
	}
	
	/**
	 * ORs in the low seven bits of each continuation byte at shift i. The final byte, whose high
	 * bit is clear, is added unmasked at the last shift, so bytes 0xAC 0x02 give 0x2C | (2 << 7) =
	 * 300. Reading past the buffer's limit makes get throw BufferUnderflowException.
	 */
	public static long getUnsignedVarLong(final ByteBuffer buf) {
	
		long b, value = 0L;
		
		int i = 0;
		
		while (((b = buf.get()) & 0x80L) != 0L) {
			
			value |= ((b & 0x7FL) << i);
			
			i += 7;
			
			// Up to nine continuation bytes are accepted before a final byte at shift 63. A tenth
			// continuation byte raises i to 70 and throws.
			if (i > 63) {
				
				throw new IllegalArgumentException("varint exceeds 63 bits");
				
			}
			
		}
		
		return (value | (b << i));
		
	}

	public static int getSignedVarInt(final ByteBuffer buf) {
		
		final int raw = getUnsignedVarInt(buf);

		final int temp = (((raw << 31) >> 31) ^ raw) >> 1;
		
		return (temp ^ (raw & (1 << 31)));
		
	}
	
	public static int getUnsignedVarInt(final ByteBuffer buf) {
		
		int b, value = 0;
		
		int i = 0;
		
		while (((b = buf.get()) & 0x80L) != 0L) {
			
			value |= ((b & 0x7F) << i);
			
			i += 7;
			
			if (i > 35) {
				
				throw new IllegalArgumentException("varint exceeds 35 bits");
				
			}
			
		}
		
		return (value | (b << i));
		
	}
	
	public static long readSignedVarLong(final InputStream in) throws IOException {
		
		final long raw = readUnsignedVarLong(in);
		
	    final long temp = (((raw << 63) >> 63) ^ raw) >> 1;
	    
	    return (temp ^ (raw & (1L << 63)));
	    
	}

	public static long readSignedVarLong2(final DataInput in) throws IOException {
		
		final long raw = readUnsignedVarLong2(in);
		
	    final long temp = (((raw << 63) >> 63) ^ raw) >> 1;
	    
	    return (temp ^ (raw & (1L << 63)));
	    
	}
	
	/**
	 * Same decoding as getUnsignedVarLong, but read() returns -1 at end of stream, and that
	 * becomes an EOFException in the middle of a value. If the loop ends because i passed 63
	 * rather than through the break, the throw below discards the value built so far.
	 */
	public static long readUnsignedVarLong(final InputStream in) throws IOException {
		
		long value = 0, b;
		
		int i = 0;
		
		do {
			
			b = in.read();
			
			if (-1L == b) {
				
				throw new EOFException("unexpected end-of-stream");
				
			}
			
			if ((b & 0x80L) == 0L) {
				
				break;
				
			}
			
			value |= ((b & 0x7FL) << i);
			
			i += 7;
			
		} while (i <= 63);
		
		value |= (b << i);
			
		if (i > 63) {
				
			throw new IOException("varint exceeds 63 bits");
				
		}
			
		return value;
		
	}

	/**
	 * DataInput.readByte throws EOFException at end of input, so no -1 check is needed. Its
	 * sign-extended result still tests correctly against 0x80, and the final byte is never
	 * negative.
	 */
	public static long readUnsignedVarLong2(final DataInput in) throws IOException {
		
		long value = 0, b;
		
		int i = 0;
		
		do {
			
			b = in.readByte();
			
			if ((b & 0x80L) == 0L) {
				
				break;
				
			}
			
			value |= ((b & 0x7FL) << i);
			
			i += 7;
			
		} while (i <= 63);
		
		value |= (b << i);
			
		if (i > 63) {
				
			throw new IOException("varint exceeds 63 bits");
				
		}
			
		return value;
		
	}
	
	public static int readSignedVarInt(final InputStream in) throws IOException {
		
		final int raw = readUnsignedVarInt(in);
		
	    final int temp = (((raw << 31) >> 31) ^ raw) >> 1;
	    
	    return (temp ^ (raw & (1 << 31)));
	    
	}

	public static int readSignedVarInt2(final DataInput in) throws IOException {
		
		final int raw = readUnsignedVarInt2(in);
		
	    final int temp = (((raw << 31) >> 31) ^ raw) >> 1;
	    
	    return (temp ^ (raw & (1 << 31)));
	    
	}
	
	/**
	 * The int counterpart of readUnsignedVarLong. The loop stops once i goes past 35, which only a
	 * sixth continuation byte causes, and that case throws.
	 */
	public static int readUnsignedVarInt(final InputStream in) throws IOException {
		
		int value = 0, b;

		int i = 0;
		
		do {
			
			b = in.read();
			
			if (-1 == b) {
				
				throw new EOFException("unexpected end-of-stream");
				
			}
			
			if ((b & 0x80L) == 0L) {
				
				break;
				
			}
			
			value |= ((b & 0x7F) << i);
			
			i += 7;
			
		} while (i <= 35);
		
		value |= (b << i);
		
		if (i > 35) {
				
			throw new IOException("varint exceeds 35 bits");
				
		}
			
		return value;
		
	}
	
	public static int readUnsignedVarInt2(final DataInput in) throws IOException {
		
		int value = 0, b;

		int i = 0;
		
		do {
			
			b = in.readByte();
			
			if ((b & 0x80L) == 0L) {
				
				break;
				
			}
			
			value |= ((b & 0x7F) << i);
			
			i += 7;
			
		} while (i <= 35);
		
		value |= (b << i);
		
		if (i > 35) {
				
			throw new IOException("varint exceeds 35 bits");
				
		}
			
		return value;
		
	}
	
}
