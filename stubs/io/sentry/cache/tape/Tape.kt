// Stand-in for the SDK's file-backed queue.
package io.sentry.cache.tape

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

/** The queue used when nothing is kept on disk. */
class b_2

/** A queue file: a header of a magic number and the element count. */
class j_2 @Suppress("UNUSED_PARAMETER") constructor(val file: File, val raf: RandomAccessFile, val maxElements: Int, forceLegacy: Boolean) {
    val size: Int

    init {
        if (raf.length() < HEADER_LENGTH) throw IOException("Queue file is shorter than its header: $file")
        raf.seek(0)
        if (raf.readInt() != MAGIC) throw IOException("Not a queue file: $file")
        size = raf.readInt()
    }

    companion object {
        private const val MAGIC = 0x54415045
        private const val HEADER_LENGTH = 8

        @Suppress("UNUSED_PARAMETER")
        fun B(file: File, forceLegacy: Boolean): RandomAccessFile {
            if (!file.exists()) {
                RandomAccessFile(file, "rwd").use {
                    it.writeInt(MAGIC)
                    it.writeInt(0)
                }
            }
            return RandomAccessFile(file, "rwd")
        }
    }
}

/** A queue of objects in file a, converted by b. */
class e_2(val a: j_2, val b: Any)
