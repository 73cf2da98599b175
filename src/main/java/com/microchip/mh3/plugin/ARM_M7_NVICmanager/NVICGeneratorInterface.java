/*
 * Empty GenerateInterface subclass, registered with Generate by Plugin.
 */
package com.microchip.mh3.plugin.ARM_M7_NVICmanager;

import com.microchip.mh3.generate.GenerateInterface;

public class NVICGeneratorInterface extends GenerateInterface {
}
