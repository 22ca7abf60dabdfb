package com.pelrovan.noti_queue;

class InstallResultRunnable implements Runnable {
    final ApkDownloadTask task;

    InstallResultRunnable(ApkDownloadTask task) {
        this.task = task;
    }

    /**
     * Reports "4" if the package is installed, "3" if the download completed, and nothing
     * otherwise.
     */
    public void run() {
        if (task.handler.isAppInstalled(task.handler.packagename)) {
            task.handler.install_result("4");
        } else {
            if (task.failed || !task.complete) {
            } else {
                task.handler.install_result("3");
            }
        }
    }
}
