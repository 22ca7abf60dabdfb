package com.pelrovan.splash;

/**
 * After the install attempt, reports "4" if the chosen ad's package is installed, otherwise "3".
 */
class  InstallCheckTask implements Runnable   {
		  
		  final ApkDownloadTask task;
		  
		    InstallCheckTask(ApkDownloadTask task) 
		    {
		        this.task = task;
		    }

		    public void run() {

		    	if (task.activity.isAppInstalled(AdXmlLoader.packages.get(AdXmlLoader.chosenIndex))) {
					task.activity.install_result("4");
				} else {
					task.activity.install_result("3");
				}
		        
		        
		    }
		  
		}
