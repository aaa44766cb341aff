# Run by Maven before compiling: unpacks the AARs' classes (Maven puts no .aar on a classpath) and makes
# R and the resource package with Debian's aapt from the app's res and the AARs' res, for Robolectric.
set -e
cd target
S=() P=
for a in aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -q $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d classes; done
  if [ -d $d/res ]; then
    grep -rl '<id name=' $d/res | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
    S+=(-S $d/res)
  fi
  P=$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ --extra-packages ${P#:}
javac -d classes $(find generated-sources/r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' "$PWD/../src/main/AndroidManifest.xml" \
  "$PWD/resources.ap_" us.lanviren.inspectioncamera.snakecamera.borescopeinspection > test-classes/com/android/tools/test_config.properties
