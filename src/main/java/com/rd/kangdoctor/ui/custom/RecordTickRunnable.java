package com.rd.kangdoctor.ui.custom;

class RecordTickRunnable implements Runnable {
    final AudioRecordButton button;

    RecordTickRunnable(AudioRecordButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        // Ticks every 100 ms while button.recording holds. Each tick adds 0.1 s to recordTime and
        // posts 273 for a volume refresh.
        while (button.recording) {
            try {
                Thread.sleep(100L);
                button.recordTime = button.recordTime + 0.1F;
                button.handler.sendEmptyMessage(273);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
    }
}
