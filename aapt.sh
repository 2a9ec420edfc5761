# Unpacks the AARs into target/classes and makes R and the resource table with aapt (run by Maven in generate-sources).
set -e
cd target
mkdir -p classes test-classes generated-sources/r
res="" pkgs=""
for aar in aar/*.aar; do
  d=aar/$(basename "$aar" .aar)
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
unzip -qo "$1/androidx/test/monitor/1.8.0/monitor-1.8.0.aar" classes.jar -d aar/monitor
unzip -qo aar/monitor/classes.jar -d test-classes
aapt package -f -m -J generated-sources/r -M ../src/main/AndroidManifest.xml -S ../src/main/res $res --auto-add-overlay \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
