package com.zenvetia.diibear.view.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * 滤镜工厂：makes the GPUImage filter of each FilterType, set to the strength FilterTask gives it.
 */
public class FilterFactory {

    public enum FilterType {
        NORMAL, CONTRAST, BRIGHTNESS, SATURATION, EXPOSURE, SHARPEN, HUE, GRAYSCALE, SEPIA,
        VIGNETTE, POSTERIZE, EMBOSS, SKETCH, INVERT
    }

    /**
     * A new filter of the given type; NORMAL shows the image unchanged. None of these filters
     * reads resources, so the context is not needed by them.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        GPUImageFilter filter;
        switch (type) {
            case CONTRAST:
                filter = new GPUImageContrastFilter();
                break;
            case BRIGHTNESS:
                filter = new GPUImageBrightnessFilter();
                break;
            case SATURATION:
                filter = new GPUImageSaturationFilter();
                break;
            case EXPOSURE:
                filter = new GPUImageExposureFilter();
                break;
            case SHARPEN:
                filter = new GPUImageSharpenFilter();
                break;
            case HUE:
                filter = new GPUImageHueFilter();
                break;
            case GRAYSCALE:
                filter = new GPUImageGrayscaleFilter();
                break;
            case SEPIA:
                filter = new GPUImageSepiaFilter();
                break;
            case VIGNETTE:
                filter = new GPUImageVignetteFilter();
                break;
            case POSTERIZE:
                filter = new GPUImagePosterizeFilter();
                break;
            case EMBOSS:
                filter = new GPUImageEmbossFilter();
                break;
            case SKETCH:
                filter = new GPUImageSketchFilter();
                break;
            case INVERT:
                filter = new GPUImageColorInvertFilter();
                break;
            default:
                filter = new GPUImageFilter();
                break;
        }
        new FilterTask(filter).apply();
        return filter;
    }

    /**
     * Sets a filter's adjustable value to the strength the filter strip shows; filters with no
     * value to adjust (grayscale, invert, sketch, normal) keep their own.
     */
    public static class FilterTask {
        private final GPUImageFilter filter;

        public FilterTask(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void apply() {
            if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(1.5f);      // 0.0 .. 4.0, 1.0 unchanged
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(0.2f);  // -1.0 .. 1.0, 0.0 unchanged
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(1.6f);  // 0.0 .. 2.0, 1.0 unchanged
            } else if (filter instanceof GPUImageExposureFilter) {
                ((GPUImageExposureFilter) filter).setExposure(0.5f);      // -10.0 .. 10.0, 0.0 unchanged
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(1.0f);      // -4.0 .. 4.0, 0.0 unchanged
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(90f);                 // degrees
            } else if (filter instanceof GPUImageSepiaFilter) {
                ((GPUImageSepiaFilter) filter).setIntensity(1.0f);
            } else if (filter instanceof GPUImagePosterizeFilter) {
                ((GPUImagePosterizeFilter) filter).setColorLevels(6);
            } else if (filter instanceof GPUImageEmbossFilter) {
                ((GPUImageEmbossFilter) filter).setIntensity(1.0f);
            }
        }
    }
}
