package com.cyderex.bpm.testing;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.startlevel.BundleStartLevel;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * Runs a JUnit 4 test class inside Equinox: {@code @RunWith(OsgiRunner.class)}.
 * <p>
 * Once per JVM it starts the framework, installs every bundle of the test class path (jars and directory
 * bundles; plain jars and the framework jar are skipped) and installs the module's {@code target/test-classes}
 * as a fragment of the module's bundle (its {@code target/classes}), with the harness classes and
 * {@code DynamicImport-Package: *}; a {@code fragment.xml} among the test resources adds its extensions.
 * The test class is then loaded through that bundle, so it sees the
 * platform as the plug-ins do ({@code ResourcesPlugin.getWorkspace()}, extension registry, activators).
 * The workspace, configuration and install areas are under {@code target/osgi}, wiped at each start.
 */
public class OsgiRunner extends BlockJUnit4ClassRunner {

	/**
	 * Package path of this class, e.g. "com/cyderex/bpm/testing": the folder of harness classes
	 * copied into the test fragment.
	 */
	private static final String HARNESS = OsgiRunner.class.getPackageName().replace('.', '/');
	/**
	 * Given start level 2 and started before STARTED, so these run before core.runtime and
	 * core.resources start.
	 */
	private static final List<String> EARLY = List.of("org.apache.felix.scr", "org.eclipse.equinox.common", "org.eclipse.equinox.event");
	private static final List<String> STARTED = List.of("org.eclipse.core.runtime", "org.eclipse.core.resources");
	/**
	 * Set once per JVM under the lock of hostFor; every test class shares this host and framework.
	 */
	private static Bundle host;

	public OsgiRunner(Class<?> testClass) throws Exception {
		// The class handed in by JUnit comes from the application class path; the one run here is
		// loaded through the host bundle, so it sees the bundle's wiring.
		super(hostFor(testClass).loadClass(testClass.getName()));
	}

	/** The bundle hosting the tests; starts the platform on first use. */
	public static synchronized Bundle hostFor(Class<?> testClass) throws Exception {
		if (host == null) {
			// The code source of a test class is target/test-classes; start relies on its siblings
			// classes and osgi.
			Path testClasses = Paths.get(testClass.getProtectionDomain().getCodeSource().getLocation().toURI());
			host = start(testClasses);
		}
		return host;
	}

	private static Bundle start(Path testClasses) throws Exception {
		long t0 = System.currentTimeMillis();
		Path classes = testClasses.resolveSibling("classes");
		String hostName = symbolicName(manifest(classes));
		if (hostName == null)
			throw new IllegalStateException(classes + " is no bundle (no META-INF/MANIFEST.MF with Bundle-SymbolicName)");
		Path area = testClasses.resolveSibling("osgi");
		// Wiped before startup so no workspace or bundle cache of an earlier run is reused.
		delete(area);
		Map<String, String> props = new HashMap<>();
		// With the application loader as parent and JUnit and Hamcrest boot-delegated, the
		// bundle-loaded test class and this runner share one org.junit; otherwise @Test would be a
		// different class and no test would be found.
		props.put("osgi.parentClassloader", "app");
		props.put("org.osgi.framework.bootdelegation", "org.junit,org.junit.*,junit.*,org.hamcrest,org.hamcrest.*");
		// No application is launched, startup returns, and the framework stays up after it.
		props.put("eclipse.ignoreApp", "true");
		props.put("osgi.noShutdown", "true");
		props.put("osgi.clean", "true");
		props.put("osgi.install.area", area.resolve("install").toUri().toString());
		props.put("osgi.configuration.area", area.resolve("configuration").toUri().toString());
		props.put("osgi.instance.area", area.resolve("workspace").toUri().toString());
		props.put("osgi.user.area", area.resolve("user").toUri().toString());
		EclipseStarter.setInitialProperties(props);
		BundleContext context = EclipseStarter.startup(new String[] { "-consoleLog" }, null);

		Map<String, Path> bundles = new LinkedHashMap<>();
		// Surefire may pass the real class path in this property; java.class.path is the fallback.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		for (String entry : classPath.split(File.pathSeparator)) {
			Path path = Paths.get(entry);
			// test-classes is skipped here because it is installed as the fragment below.
			Path location = Files.exists(path) && !path.equals(testClasses) ? bundleLocation(path) : null;
			String name = location == null ? null : symbolicName(manifest(location));
			// The first entry of a name wins, except that an entry of ours replaces a foreign one.
			// org.eclipse.osgi is the framework already running.
			if (name != null && !name.equals("org.eclipse.osgi") && (!bundles.containsKey(name) || ours(location) && !ours(bundles.get(name))))
				bundles.put(name, location);
		}
		Path fragment = fragment(testClasses, hostName, area.resolve("tests"));
		List<Bundle> installed = new ArrayList<>();
		for (Path location : bundles.values())
			installed.add(context.installBundle("reference:" + location.toUri()));
		installed.add(context.installBundle("reference:" + fragment.toUri()));
		// Resolution failures do not throw: those bundles stay INSTALLED and are only reported
		// below.
		context.getBundle(0).adapt(FrameworkWiring.class).resolveBundles(installed);

		List<String> unresolved = new ArrayList<>();
		Bundle result = null;
		for (Bundle bundle : installed) {
			if (bundle.getState() == Bundle.INSTALLED)
				unresolved.add(bundle.getSymbolicName());
			// The fragment is named hostName + ".tests", so only the host matches.
			if (bundle.getSymbolicName().equals(hostName))
				result = bundle;
		}
		for (String name : EARLY)
			for (Bundle bundle : installed)
				if (name.equals(bundle.getSymbolicName())) {
					bundle.adapt(BundleStartLevel.class).setStartLevel(2);
					bundle.start();
				}
		for (String name : STARTED)
			for (Bundle bundle : installed)
				if (name.equals(bundle.getSymbolicName()))
					bundle.start();
		if (!unresolved.isEmpty())
			System.err.println("[OsgiRunner] not resolved: " + unresolved);
		System.err.println("[OsgiRunner] " + installed.size() + " bundles, host " + hostName + ", started in "
				+ (System.currentTimeMillis() - t0) + " ms");
		// With a lazy activation policy, the activator runs on first class load rather than now.
		result.start(Bundle.START_ACTIVATION_POLICY); // throws the resolver's report if the host did not resolve
		return result;
	}

	/** Bundles of this reactor (re-wrapped jxpath and batik-css) win over the platform jars of the same name. */
	private static boolean ours(Path location) {
		// Matches a jar in the local repository under com/cyderex/bpm or a reactor module's target
		// directory.
		return location.toString().contains("/com/cyderex/bpm/") || location.toString().contains("/target/");
	}

	/**
	 * Where to install a class path entry from, or null if it is no bundle. Directories are used as they are,
	 * except the target/classes of a maven-bundle-plugin module (no META-INF/MANIFEST.MF of its own) that lacks
	 * what the plug-in embeds in the packaged jar (Bundle-ClassPath jars, inlined packages): the jar beside it.
	 */
	private static Path bundleLocation(Path path) throws IOException {
		Manifest manifest = manifest(path);
		String name = symbolicName(manifest);
		// A directory whose module root, two levels up, has its own META-INF/MANIFEST.MF is taken
		// as it is.
		if (name == null || !Files.isDirectory(path) || Files.exists(path.resolve("../../" + JarFile.MANIFEST_NAME))
				|| complete(path, manifest.getMainAttributes()))
			return name == null ? null : path;
		// Falls back to a jar in the same folder with the same Bundle-SymbolicName; null makes the
		// entry skipped.
		try (Stream<Path> siblings = Files.list(path.getParent())) {
			Path jar = siblings.filter(p -> p.toString().endsWith(".jar"))
					.filter(p -> name.equals(symbolicName(manifest(p)))).findFirst().orElse(null);
			if (jar == null)
				System.err.println("[OsgiRunner] skipped " + path + ": its content is only in the packaged jar (mvn package)");
			return jar;
		}
	}

	/**
	 * True when every Bundle-ClassPath entry and every exported package's folder exists. Example:
	 * "Export-Package: a.b;version=1, c" needs a/b and c.
	 */
	private static boolean complete(Path dir, Attributes attributes) {
		List<String> files = new ArrayList<>(clauses(attributes.getValue("Bundle-ClassPath")));
		for (String exported : clauses(attributes.getValue("Export-Package")))
			files.add(exported.replace('.', '/'));
		return files.stream().allMatch(file -> file.equals(".") || Files.exists(dir.resolve(file)));
	}

	private static List<String> clauses(String header) {
		if (header == null)
			return List.of();
		// Splits on commas outside quotes, then drops attributes: 'a;uses:="x,y",b' gives [a, b].
		return Stream.of(header.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")).map(c -> c.split(";")[0].trim()).toList();
	}

	/** Copies the test classes and the harness classes to {@code dir} and makes it a fragment of {@code hostName}. */
	private static Path fragment(Path testClasses, String hostName, Path dir) throws Exception {
		// Copied, so the manifest written below does not land in target/test-classes.
		copy(testClasses, dir);
		URI harness = OsgiRunner.class.getProtectionDomain().getCodeSource().getLocation().toURI();
		// The harness is a directory when run from its own module, a jar when used as a
		// dependency.
		if (Files.isDirectory(Paths.get(harness))) {
			copy(Paths.get(harness).resolve(HARNESS), dir.resolve(HARNESS));
		} else {
			try (FileSystem jar = FileSystems.newFileSystem(Paths.get(harness))) {
				copy(jar.getPath(HARNESS), dir.resolve(HARNESS));
			}
		}
		Manifest manifest = new Manifest();
		Attributes attributes = manifest.getMainAttributes();
		attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		attributes.putValue("Bundle-ManifestVersion", "2");
		attributes.putValue("Bundle-SymbolicName", hostName + ".tests;singleton:=true"); // singleton: a fragment.xml of the tests is read
		attributes.putValue("Bundle-Version", "1.0.0");
		attributes.putValue("Fragment-Host", hostName);
		attributes.putValue("Bundle-ClassPath", ".");
		// Lets test classes reach any exported package without listing imports.
		attributes.putValue("DynamicImport-Package", "*");
		Files.createDirectories(dir.resolve("META-INF"));
		try (OutputStream out = Files.newOutputStream(dir.resolve(JarFile.MANIFEST_NAME))) {
			manifest.write(out);
		}
		return dir;
	}

	/**
	 * Null for a missing, unreadable or non-jar path, and for a jar without a manifest.
	 */
	private static Manifest manifest(Path path) {
		try {
			if (Files.isDirectory(path)) {
				Path file = path.resolve(JarFile.MANIFEST_NAME);
				if (!Files.isRegularFile(file))
					return null;
				try (InputStream in = Files.newInputStream(file)) {
					return new Manifest(in);
				}
			}
			try (JarFile jar = new JarFile(path.toFile())) {
				return jar.getManifest();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static String symbolicName(Manifest manifest) {
		String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
		// Drops directives: "x;singleton:=true" gives "x".
		return name == null ? null : name.split(";")[0].trim();
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				// Resolved from a String because the source may be inside a jar file system, and a
				// Path of another provider cannot be resolved against a default one.
				Path target = to.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file))
					Files.createDirectories(target);
				else
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	private static void delete(Path dir) throws IOException {
		if (Files.exists(dir))
			try (Stream<Path> files = Files.walk(dir)) {
				// Reverse order deletes children before their directories, which must be empty.
				for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator)
					Files.delete(file);
			}
	}
}
