/*
 * Decodes the first video track of a file on whichever thread runs this Runnable, draws each
 * decoded frame through an OutputSurface into an offscreen EGL pbuffer, and posts it to a
 * FrameHandler as a Bitmap. run() builds the MediaExtractor, MediaCodec and OutputSurface, sets
 * decoding to true and calls signal() so a thread blocked in awaitSignal() can go on, then stays
 * in decodeLoop until end of stream or until decoding is cleared. Each exit from run() releases
 * the surface, then the codec, then the extractor, posts message 3 to the handler and signals. If
 * run() starts while decoding is already true, it only does that teardown.
 */
package app.video.decode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Looper;
import android.util.Log;

import com.example.lansosdk.box.BoxMediaInfo;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FrameExtractor implements Runnable {

	/**
	 * Owned by run(): null outside a run, and set back to null on each exit path so the null
	 * checks skip anything already released.
	 */
	public MediaCodec decoder = null;
	public OutputSurface outputSurface = null;
	public MediaExtractor extractor = null;

	/**
	 * Receives what=2 frame Bitmaps from OutputSurface.sendFrame and what=3 when a run ends; when
	 * it is null, both messages are skipped.
	 */
	public FrameHandler handler;
	public String path;

	/**
	 * -1 means unset. run() aborts unless targetWidth > 0 and targetHeight >= 0, and it uses the
	 * target size only when targetHeight > 0. For example, 320x0 decodes at the track's own size.
	 */
	public int targetWidth = -1;

	public int targetHeight = -1;

	/**
	 * Volatile because decodeLoop and OutputSurface.awaitFrame poll it on the decode thread, while
	 * another thread may clear it to stop the loop.
	 */
	public volatile boolean decoding = false;
	/**
	 * When greater than 0, the extractor seeks to the sync sample at or before this time, and
	 * earlier output frames are released without rendering. For example, with 5,000,000 and a sync
	 * sample at 4,000,000, frames from 4 s up to just under 5 s are decoded but dropped.
	 */
	public long startTimeUs = 0;

	public BoxMediaInfo mediaInfo;

	/**
	 * lock and signaled form a one-shot handshake between signal() and awaitSignal().
	 */
	public final Object lock = new Object();
	public volatile boolean signaled = false;

	public OnFrameListener frameListener = null;
	public OnCompletedListener completionListener = null;

	public FrameExtractor(String path) {
		targetWidth = -1;
		targetHeight = -1;
		this.path = path;

		// The handler binds to the constructing thread's looper when it has one, otherwise to the
		// main looper. That looper's thread is where frames are delivered.
		Looper looper;
		if ((looper = Looper.myLooper()) != null) {
			handler = new FrameHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			handler = new FrameHandler(this, looper);
		} else {
			handler = null;
		}

		// Read in run() only for vRotateAngle, which is passed on to OutputSurface.
		mediaInfo = new BoxMediaInfo(path);

		// Halve the target size for large frames.
		if(targetHeight*targetWidth >= 640*1440){
			targetHeight = targetHeight/2;
			targetWidth = targetWidth/2;
		}
	}

	@Override
	public void run() {
		try {
			// Stop path: tears down whatever the current run owns without starting a new decode.
			if (decoding) {
				if (outputSurface != null) {
					OutputSurface.release(outputSurface);
					outputSurface = null;
				}

				if (decoder != null) {
					decoder.stop();
					decoder.release();
					decoder = null;
				}

				if (extractor != null) {
					extractor.release();
					extractor = null;
				}

				if (handler != null) {
					handler.sendMessage(handler
							.obtainMessage(3));
				}

				signal();
				return;
			}

			File inputFile = new File(path);
			// Check that the input file is readable before handing it to MediaExtractor.
			if (!inputFile.canRead()) {
				Log.e("VEBB","Unable to read " + inputFile);
				if (outputSurface != null) {
					OutputSurface.release(outputSurface);
					outputSurface = null;
				}

				if (decoder != null) {
					decoder.stop();
					decoder.release();
					decoder = null;
				}

				if (extractor != null) {
					extractor.release();
					extractor = null;
				}

				if (handler != null) {
					handler.sendMessage(handler.obtainMessage(3));
				}
				signal();
				return;
			}

			// Reached only when the target fields were set from outside. The constructor's -1
			// values end the run here.
			if (targetWidth <= 0 || targetHeight < 0) {
				Log.e("VEBB","bitmap width or height is error, return ; "
						+ inputFile);
				if (outputSurface != null) {
					OutputSurface.release(outputSurface);
					outputSurface = null;
				}

				if (decoder != null) {
					decoder.stop();
					decoder.release();
					decoder = null;
				}

				if (extractor != null) {
					extractor.release();
					extractor = null;
				}

				if (handler != null) {
					handler.sendMessage(handler.obtainMessage(3));
				}
				signal();
				return;
			}
			extractor = new MediaExtractor();
			extractor.setDataSource(inputFile.toString());
			// No video track in the file: same teardown and completion message as the other
			// failure paths.
			int trackIndex = selectTrack(extractor);
			if (trackIndex < 0) {
				if (outputSurface != null) {
					OutputSurface.release(outputSurface);
					outputSurface = null;
				}

				if (decoder != null) {
					decoder.stop();
					decoder.release();
					decoder = null;
				}

				if (extractor != null) {
					extractor.release();
					extractor = null;
				}

				if (handler != null) {
					handler.sendMessage(handler.obtainMessage(3));
				}
				signal();
				return;
			}

			extractor.selectTrack(trackIndex);
			MediaFormat format = extractor.getTrackFormat(trackIndex);
			// Track size, used for the pbuffer only when no target height is set.
			int width = format.getInteger(MediaFormat.KEY_WIDTH);
			int height = format.getInteger(MediaFormat.KEY_HEIGHT);
			if (targetHeight > 0 && targetHeight > 0) {
				// With a target size, the pbuffer and every Bitmap have that size instead of the
				// track's. mediaInfo.vRotateAngle is passed as the rotation argument.
				outputSurface = new OutputSurface(this,targetWidth, targetHeight,(int) mediaInfo.vRotateAngle);
			} else {
				outputSurface = new OutputSurface(this, width, height, (int)mediaInfo.vRotateAngle);
			}

			// The decoder renders into outputSurface.surface, so decoded frames reach the
			// SurfaceTexture instead of output byte buffers.
			decoder = MediaCodec.createDecoderByType(format
					.getString(MediaFormat.KEY_MIME));
			decoder.configure(format, outputSurface.surface,
					null, 0);
			decoder.start();

			if (startTimeUs > 0)
				extractor.seekTo(startTimeUs,
						MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

			// Set before signal() so that a thread released from awaitSignal() already sees the
			// decode as running.
			decoding = true;
			signal();

			decodeLoop(extractor, trackIndex, decoder,
					outputSurface);

			// Normal end: decodeLoop returned because end of stream was reached or decoding was
			// cleared.
			if (outputSurface != null) {
				OutputSurface.release(outputSurface);
				outputSurface = null;
			}

			if (decoder != null) {
				decoder.stop();
				decoder.release();
				decoder = null;
			}

			if (extractor != null) {
				extractor.release();
				extractor = null;
			}

			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(3));
			}
			signal();
		} catch (IOException e) {
			e.printStackTrace();
			if (outputSurface != null) {
				OutputSurface.release(outputSurface);
				outputSurface = null;
			}

			if (decoder != null) {
				decoder.stop();
				decoder.release();
				decoder = null;
			}

			if (extractor != null) {
				extractor.release();
				extractor = null;
			}

			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(3));
			}
			signal();
		} catch (Throwable e) {
			if (outputSurface != null) {
				OutputSurface.release(outputSurface);
				outputSurface = null;
			}

			if (decoder != null) {
				decoder.stop();
				decoder.release();
				decoder = null;
			}

			if (extractor != null) {
				extractor.release();
				extractor = null;
			}

			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(3));
			}
			signal();
			throw e;
		}
	}

	/**
	 * Each pass queues at most one input sample. After a dequeued input buffer it drains one
	 * output buffer, then drains one more on every pass until end-of-stream output is seen, so
	 * output keeps flowing after input is done.
	 */
	public final void decodeLoop(MediaExtractor extractor, int trackIndex,
			MediaCodec decoder, OutputSurface surface) {
		// 10 ms, in microseconds as MediaCodec expects.
		final int TIMEOUT_USEC = 10000;
		// Array indexed by the index that dequeueInputBuffer returns.
		ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		boolean outputDone = false;
		boolean inputDone = false;

		while (!outputDone && decoding) {

			// Feed more data to the decoder.
			if (!inputDone) {
				int inputBufIndex = decoder.dequeueInputBuffer(TIMEOUT_USEC);
				if (inputBufIndex >= 0) {
					ByteBuffer inputBuf = decoderInputBuffers[inputBufIndex];
					int chunkSize = extractor.readSampleData(inputBuf, 0);
					if (chunkSize < 0) {
						// End of stream -- send empty frame with EOS flag set.
						decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L,
								MediaCodec.BUFFER_FLAG_END_OF_STREAM);
						inputDone = true;
					} else {
						if (extractor.getSampleTrackIndex() != trackIndex) {
							Log.w("VEBB",
									"WEIRD: got sample from track "
											+ extractor.getSampleTrackIndex()
											+ ", expected " + trackIndex);
						}
						// The sample time travels with the buffer and comes back as
						// info.presentationTimeUs on output, which is what startTimeUs is compared
						// with.
						long presentationTimeUs = extractor.getSampleTime();
						decoder.queueInputBuffer(inputBufIndex, 0, chunkSize,
								presentationTimeUs, 0);
						extractor.advance();
					}
					// Drain one output buffer right after queueing input.
					if (!outputDone) {
						int decoderStatus = decoder.dequeueOutputBuffer(info,
								TIMEOUT_USEC);
						if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
							// no output available yet
						} else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
							Log.w("VEBB", "decoder output buffers changed");
						} else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
							decoder.getOutputFormat();
						} else if (decoderStatus < 0) {
							Log.e("sno",
									"unexpected result from decoder.dequeueOutputBuffer: "
											+ decoderStatus);
						} else { // decoderStatus >= 0
							boolean doRender = false;
							// The end-of-stream buffer may still hold a frame, so it goes through
							// the same render checks below.
							if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
								outputDone = true;
							}

							if (info.size != 0) {
								doRender = true;
							}

							if (startTimeUs > 0 && info.presentationTimeUs < startTimeUs) {
								doRender = false;
							}

							if (!decoding) {
								doRender = false;
							}

							// Must come before awaitFrame: rendering with doRender true is what
							// makes the SurfaceTexture report a frame.
							decoder.releaseOutputBuffer(decoderStatus, doRender);

							if (doRender) {
								// Latch the frame into the texture, draw it into the pbuffer, then
								// read it back as a Bitmap. This order is required.
								OutputSurface.awaitFrame(surface);
								surface.drawFrame();
								surface.sendFrame(info.presentationTimeUs);
							}
						}
					}
				} else {
					Log.e("VEBB","input buffer not available");
				}
			}
			// Second drain on each pass, so output keeps being consumed when no input buffer was
			// available.
			if (!outputDone) {
				int decoderStatus = decoder.dequeueOutputBuffer(info,
						TIMEOUT_USEC);
				if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
					// no output available yet
				} else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					Log.w("VEBB", "decoder output buffers changed");
				} else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					decoder.getOutputFormat();
				} else if (decoderStatus < 0) {
					Log.e("sno",
							"unexpected result from decoder.dequeueOutputBuffer: "
									+ decoderStatus);
				} else { // decoderStatus >= 0
					boolean doRender = false;
					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						outputDone = true;
					}

					if (info.size != 0) {
						doRender = true;
					}

					if (startTimeUs > 0 && info.presentationTimeUs < startTimeUs) {
						doRender = false;
					}

					if (!decoding) {
						doRender = false;
					}

					decoder.releaseOutputBuffer(decoderStatus, doRender);

					if (doRender) {
						OutputSurface.awaitFrame(surface);
						surface.drawFrame();
						surface.sendFrame(info.presentationTimeUs);
					}
				}
			}
		}
	}
	
	// Selects the video track, if any.
	// Returns the track index, or -1 if no video track was found.
	private int selectTrack(MediaExtractor extractor) {
		// Select the first video track we find, ignore the rest.
		int numTracks = extractor.getTrackCount();
		for (int i = 0; i < numTracks; i++) {
			MediaFormat format = extractor.getTrackFormat(i);
			String mime = format.getString(MediaFormat.KEY_MIME);
			// The MIME type prefix is the only test; audio and other tracks are skipped.
			if (mime.startsWith("video/")) {

				return i;
			}
		}

		return -1;
	}

	/**
	 * Blocks until a signal() not yet waited for, which may come before this call; it is then used
	 * up. Interrupts are swallowed and the wait continues.
	 */
	public final void awaitSignal() {
		synchronized (lock) {
			while (!signaled) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
			signaled = false;
		}
	}

	/**
	 * run() calls this once the codec has started and again on every exit, so a waiter may be
	 * released by either.
	 */
	public final void signal() {
		synchronized (lock) {
			signaled = true;
			// Wakes a single waiter; the flag stays set until an awaitSignal uses it up.
			lock.notify();
		}
	}
}
