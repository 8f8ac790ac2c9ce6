/*
 * Reacts to a device change by storing the new device and its stream handler and packet queue in
 * the controller, then choosing a payload format. Format selection runs only when both the handler
 * and the queue are present.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.audioengine.audiocodec.AmrCodec;
import com.evralin.audioengine.audiodevice.OutputEventDispatcher;
import com.evralin.audioengine.packet.AudioDeviceListener;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.utils.QnVersion;

public class VoiceInputSetupListener extends BaseEventListener
  implements AudioDeviceListener
{
  private final AudioStreamController controller;

  public VoiceInputSetupListener(AudioStreamController controller, EventSource2 context)
  {
    super(context);
    this.controller = controller;
  }

  public void onDeviceChanged(OutputEventDispatcher deviceEvent)
  {
    AudioStreamController.setVoiceInputOutput(this.controller, deviceEvent.output);
    AudioStreamController.setVoiceOutput(this.controller, deviceEvent.output.getStreamHandler());
    AudioStreamController.setVoiceInput(this.controller, deviceEvent.output.getPacketQueue());
    if ((AudioStreamController.getVoiceOutput(this.controller) != null) && (AudioStreamController.getVoiceInput(this.controller) != null))
    {
      String opcoName = QnVersion.getInstance().getServiceName();
      // One particular service name selects format 1. Any other service derives an AMR mode from
      // the network connect-timeout setting. If supportsFormat rejects the result, the previous
      // format stays in use.
      if (opcoName.equalsIgnoreCase("blackberry")) {
        this.controller.supportsFormat(1);
      }
      else this.controller.supportsFormat(AmrCodec.modeOfBitrate(FeatureList.getInstance().getNetwork().getConnectTimeout()));
    }
  }
}
